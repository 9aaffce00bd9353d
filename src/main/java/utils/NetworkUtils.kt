package utils

import android.content.Context
import app.cdm.netapp.android.network.models.notifications.NotificationHandler
import config.Coroutines

object NetworkUtils {
    var hasNotification = false
    var notificationHandler: NotificationHandler? = null
    var isFromMultiSite = false

    /** Stores the client credentials (and the merged app's name) for the API headers. */
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName: String) {
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", clientId)
            .putString("client_secret", clientSecret)
            .putString("MergeAppName", appName)
            .apply()
        Coroutines.clientId = clientId
        Coroutines.clientSecret = clientSecret
    }
}
