package app.cdm.netapp.android.network.models.defaultData

/**
 * App icon images.
 */
data class AppIcon(
    val display: String? = null
)
