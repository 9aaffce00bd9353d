package app.cdm.netapp.android.network.models.defaultData

/**
 * An ad placement.
 */
data class Ad(
    val ad_unit_id: String? = null,
    val ad_position: String? = null
)
