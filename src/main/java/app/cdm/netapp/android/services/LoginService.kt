package app.cdm.netapp.android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The admin login's service; AuthActivity stops it when it is destroyed. It binds to nothing.
 */
class LoginService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
