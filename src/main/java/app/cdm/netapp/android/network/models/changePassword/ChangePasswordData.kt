package app.cdm.netapp.android.network.models.changePassword

/**
 * The answer to a password change.
 */
data class ChangePasswordData(
    val message: String? = null
)
