package app.cdm.netapp.android.network.models.defaultData

/**
 * One endpoint of the API table.
 */
data class ApiEndpoint(
    val apiUrl: String? = null
)
