package app.cdm.netapp.android.network.models.filterSort

/**
 * A product attribute with its terms, for the product filter.
 */
data class FilterResponse(
    val id: Int? = null,
    val name: String? = null,
    val slug: String? = null,
    val terms: List<Any>? = null
)
