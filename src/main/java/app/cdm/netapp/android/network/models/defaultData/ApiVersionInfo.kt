package app.cdm.netapp.android.network.models.defaultData

/**
 * The API endpoint table: each entry's apiUrl is the full URL of one call.
 */
data class ApiVersionInfo(
    val api_ams_wc_get_user_profile: ApiEndpoint? = null,
    val api_ams_wc_get_user_auth_cookies: ApiEndpoint? = null,
    val api_ams_wc_register: ApiEndpoint? = null,
    /** Trades an email (or username) and password for a LoginData token. */
    val api_ams_wc_login: ApiEndpoint? = null,
    val api_ams_wc_forgot_password: ApiEndpoint? = null,
    val api_ams_wc_change_password: ApiEndpoint? = null,
    val api_ams_wc_delete_user: ApiEndpoint? = null,
    /** The customer's orders (paged), and one order: <apiUrl>/<id>. */
    val api_ams_wc_get_orders: ApiEndpoint? = null,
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
    val api_ams_wc_get_menu: ApiEndpoint? = null,
    /** A coupon by its code: <apiUrl>/<code>. */
    val api_ams_wc_get_coupon: ApiEndpoint? = null,
    val api_ams_wc_verify_cart_items: ApiEndpoint? = null,
    val api_ams_wc_get_checkout_fields: ApiEndpoint? = null,
    /** The shipping options for an address: ?country=&state=&postcode=. */
    val api_ams_wc_get_shipping_methods: ApiEndpoint? = null,
    /** createOrder (POST); an order's status: <apiUrl>/<id>. */
    val api_ams_wc_create_order: ApiEndpoint? = null
)
