package app.cdm.netapp.android.network.models.defaultData

/**
 * A store's position.
 */
data class MapCoordinates(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
