package app.cdm.netapp.android.network.models.defaultData

/**
 * General settings.
 */
data class GeneralSettings(
    val disable_login_signup_module: Int? = null,
    val guest_browsing_allowed_bool: Int? = null
)
