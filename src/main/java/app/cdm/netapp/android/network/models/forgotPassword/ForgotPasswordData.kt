package app.cdm.netapp.android.network.models.forgotPassword

/**
 * The answer to a password reset request.
 */
data class ForgotPasswordData(
    val message: String = ""
)
