package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * An embedded term of a post (_embedded["wp:term"]): a category or a tag, told apart by taxonomy.
 */
data class WpTerm(
    val id: Int,
    val name: String?,
    val taxonomy: String?
)
