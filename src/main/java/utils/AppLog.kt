package utils

import android.util.Log

/**
 * The app's debug log.
 */
object AppLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
