package app.cdm.netapp.android.network.models.defaultData

/**
 * Home screen settings.
 */
data class DashboardScreen(
    val main_banner_text_align: String? = null,
    val is_enable_posts_search: Int? = null,
    val is_enable_products_search: Int? = null,
    val is_enable_header: Int? = null
)
