package app.cdm.netapp.android.network.models.productCategory

/**
 * A sub-category of a product category, with its own sub-categories in children.
 */
data class Children(
    val term_id: Int,
    val name: String?,
    val parent: Int,
    val children: List<Children>?
)
