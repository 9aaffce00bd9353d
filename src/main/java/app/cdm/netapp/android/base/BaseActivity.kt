package app.cdm.netapp.android.base

import androidx.appcompat.app.AppCompatActivity
import app.cdm.netapp.android.network.models.facebook.FacebookLogin
import app.cdm.netapp.android.ui.activities.HomeActivity

/**
 * Base of the app's activities.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** Takes a social sign-in (FacebookProfileHandler hands it on). */
    interface LoginHandler {
        fun onLogin(data: FacebookLogin)
    }

    var loginHandler: LoginHandler? = null

    /** Once the start has loaded the app's data (ApiData): on to the home shell. */
    open fun showHomeFragment() {
        HomeActivity.open(this)
    }

    open fun refreshOnUiThread() {}
}
