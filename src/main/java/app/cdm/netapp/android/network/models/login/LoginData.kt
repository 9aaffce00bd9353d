package app.cdm.netapp.android.network.models.login

/**
 * A login: the customer's access token.
 */
data class LoginData(
    val token_type: String = "",
    val access_token: String = ""
)
