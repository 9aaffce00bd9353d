package app.cdm.netapp.android.network.models.postDetailResponse

/**
 * One WordPress post as the post detail endpoints give it. Every field has a default, so an empty
 * item stands for a post that was not found.
 */
data class PostDetailResponseItem(
    val id: Int = 0,
    val author: Int = 0,
    val date: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val type: String? = null,
    val link: String? = null,
    val format: String? = null,
    val sticky: Boolean? = null,
    val title: Title? = null,
    val content: Content? = null,
    val excerpt: Excerpt? = null,
    val featured_image_src: String? = null,
    val _embedded: Embedded? = null
)
