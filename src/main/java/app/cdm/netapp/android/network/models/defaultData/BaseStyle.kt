package app.cdm.netapp.android.network.models.defaultData

/**
 * The app's base colours.
 */
data class BaseStyle(
    val header_app_name: String? = null,
    val header_secondary_color_object: ColorObject? = null,
    val button_color_object: ColorObject? = null,
    val button_text_color_object: ColorObject? = null,
    val button_color: String? = null
)
