package app.cdm.netapp.android.network.models.settings

/**
 * A store setting.
 */
data class SettingsDataItem(
    val id: String = "",
    val value: Any? = null
)
