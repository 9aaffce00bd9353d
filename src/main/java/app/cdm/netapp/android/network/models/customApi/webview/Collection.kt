package app.cdm.netapp.android.network.models.customApi.webview

/**
 * Holds only an href, like Self.
 */
data class Collection(
    val href: String
)
