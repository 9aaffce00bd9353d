package app.cdm.netapp.android.network.models.blogCategories

/**
 * One blog category of the all-categories endpoint, with its sub-categories nested in children.
 */
data class BlogCategoriesItem(
    val children: MutableList<BlogCategoriesItem>,
    val term_id: Int,
    val name: String,
    val parent: Int,
    val taxonomy: String,
    val slug: String
)
