package app.cdm.netapp.android.network.models.defaultData

/**
 * Content settings.
 */
data class CmsSettings(
    val enable_web_view_interface_bool: Int? = null
)
