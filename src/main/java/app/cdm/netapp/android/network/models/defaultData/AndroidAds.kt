package app.cdm.netapp.android.network.models.defaultData

/**
 * Android ad placements per screen (toggles are 0 or 1).
 */
data class AndroidAds(
    val dashboard_page_toggle: String? = null,
    val dashboard_page_ads: List<Ad>? = null,
    val product_detail_page_toggle: String? = null,
    val product_detail_page_ads: List<Ad>? = null,
    val product_categories_page_toggle: String? = null,
    val product_categories_page_ads: List<Ad>? = null,
    val page_lists_toggle: String? = null,
    val page_lists_ads: List<Ad>? = null
)
