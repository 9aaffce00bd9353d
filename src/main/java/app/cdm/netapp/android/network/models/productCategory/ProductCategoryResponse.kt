package app.cdm.netapp.android.network.models.productCategory

/**
 * A product category with its subcategories.
 */
data class ProductCategoryResponse(
    val term_id: Int = 0,
    val name: String? = null,
    val parent: Int = 0,
    val children: List<Children>? = null
)
