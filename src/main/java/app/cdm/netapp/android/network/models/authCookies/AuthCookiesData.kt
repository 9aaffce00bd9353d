package app.cdm.netapp.android.network.models.authCookies

/**
 * The WordPress auth cookies of a customer, for the checkout web view.
 */
data class AuthCookiesData(
    val cookie: String? = null,
    val cookie_name: String? = null,
    val logged_in_cookie: String? = null,
    val expiration: String? = null
)
