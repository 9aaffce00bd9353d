package app.cdm.netapp.android.network.models.facebook

/**
 * A Facebook sign-in, handed to BaseActivity.loginHandler for the social login.
 */
class FacebookLogin {
    var email: String? = null
    var username: String? = null
    var id: String? = null
    var token: String? = null
}
