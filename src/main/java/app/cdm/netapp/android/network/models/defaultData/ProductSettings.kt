package app.cdm.netapp.android.network.models.defaultData

/**
 * Product list and detail settings (flags are 0 or 1).
 */
data class ProductSettings(
    val enable_discount_badge: Int? = null,
    val show_discount_percentage_bool: Int? = null,
    val discount_badge_bg_colour: String? = null,
    val discount_badge_text_colour: String? = null,
    val discount_badge_bg_colour_object: ColorObject? = null,
    val discount_badge_text_colour_object: ColorObject? = null,
    val fit_image_horizontally: Int? = null,
    val enable_web_view_interface_bool: Int? = null,
    val show_additional_information_bool: Int? = null,
    val show_related_products_bool: Int? = null,
    val show_images_in_gallery: Int? = null,
    val show_images_as_thumbnails_in_gallery: Int? = null,
    val enable_wishlist_on_detail_page: Int? = null,
    val enable_wishlist_on_listing_page: Int? = null,
    val filter_related_products_by_on_detail_page: String? = null,
    val show_out_of_stock_bool: Int? = null,
    val show_add_to_cart_on_listing_page: Int? = null,
    val show_center_crop_images_on_listing_page: Int? = null,
    val image_shape_on_listing_page: String? = null,
    val image_ratio_on_listing_page: String? = null
)
