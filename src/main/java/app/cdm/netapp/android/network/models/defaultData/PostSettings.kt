package app.cdm.netapp.android.network.models.defaultData

/**
 * Post list and detail settings.
 */
data class PostSettings(
    val enable_web_view_interface_bool: Int? = null,
    val show_publish_date: Int? = null,
    val show_author: Int? = null,
    val show_categories: Int? = null,
    val show_tags: Int? = null,
    val show_related_posts: Int? = null,
    val show_publish_date_for_listing: Int? = null,
    val imageShapeOnPostDetailPage: String? = null,
    val imageRatioOnPostDetailPage: String? = null,
    val showCenterCropImagesOnPostDetailPage: Int? = null
)
