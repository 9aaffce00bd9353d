package app.cdm.netapp.android.network.models.productDetail

/**
 * Holds only an href, like Self.
 */
data class Collection(
    val href: String
)
