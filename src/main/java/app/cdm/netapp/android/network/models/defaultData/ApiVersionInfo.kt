package app.cdm.netapp.android.network.models.defaultData

/**
 * The API endpoint table: each entry's apiUrl is the full URL of one call.
 */
data class ApiVersionInfo(
    val api_ams_wc_get_user_profile: ApiEndpoint? = null,
    val api_ams_wc_get_user_auth_cookies: ApiEndpoint? = null,
    val api_ams_wc_register: ApiEndpoint? = null,
    val api_ams_wc_get_countries: ApiEndpoint? = null,
    val api_ams_wc_get_async_dashboard: ApiEndpoint? = null,
    val api_ams_wc_get_products: ApiEndpoint? = null,
    val api_ams_wc_get_search_products: ApiEndpoint? = null,
    val api_ams_wc_get_product_details: ApiEndpoint? = null,
    val api_ams_wc_get_product_reviews: ApiEndpoint? = null,
    val api_ams_wc_get_product_attributes_and_terms: ApiEndpoint? = null,
    val api_ams_wc_get_all_categories: ApiEndpoint? = null,
    val api_ams_wc_post_wishlist_add: ApiEndpoint? = null,
    val api_ams_wc_post_wishlist_remove: ApiEndpoint? = null,
    val api_ams_wc_get_pr_settings: ApiEndpoint? = null,
    val api_ams_wc_get_pr_effective_discount: ApiEndpoint? = null,
    val api_ams_wc_get_payment_gateways: ApiEndpoint? = null,
    val api_ams_wc_get_all_blog_categories: ApiEndpoint? = null,
    val api_ams_wc_get_blogs: ApiEndpoint? = null,
    val api_ams_wc_get_pages: ApiEndpoint? = null,
    val api_ams_wc_get_custom_posts: ApiEndpoint? = null,
    /** The side menu's WordPress menus: <apiUrl>/primary and <apiUrl>/secondary. */
    val api_ams_wc_get_menu: ApiEndpoint? = null
)
