package app.cdm.netapp.android.network.models.defaultData

/**
 * Icon images.
 */
data class Icons(
    val flaticon: String? = null
)
