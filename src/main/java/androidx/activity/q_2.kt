package androidx.activity

import android.util.Log

/**
 * The app's debug-log helper (R8 moved it into this package under a scrambled name).
 */
object q_2 {
    @JvmStatic
    fun o(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
