package app.cdm.netapp.android.network.models.defaultData

/**
 * Ad settings.
 */
data class AppMonetization(
    val implementation_version: String? = null,
    val android: AndroidAds? = null
)
