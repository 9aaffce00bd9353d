package storage

import android.content.Context

/** Single values in the app's preferences file (CMS_SHARED_PREFERENCES), where ApiData keeps its data. */
object PrefsHelper {
    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun putBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    fun putString(context: Context, key: String, value: String) =
        prefs(context).edit().putString(key, value).apply()

    /** Removes the key's value. */
    fun clear(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
