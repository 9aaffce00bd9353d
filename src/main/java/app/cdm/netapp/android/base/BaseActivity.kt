package app.cdm.netapp.android.base

import androidx.appcompat.app.AppCompatActivity
import app.cdm.netapp.android.network.models.facebook.FacebookLogin

/**
 * Base of the app's activities.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Takes a social sign-in (FacebookProfileHandler hands it on). */
    interface LoginHandler {
        fun onLogin(data: FacebookLogin)
    }

    var loginHandler: LoginHandler? = null

    open fun showHomeFragment() {}

    open fun refreshOnUiThread() {}
}
