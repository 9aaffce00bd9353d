package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * An item of a home section, and the product model: WooCommerce product JSON (also posts,
 * pages and categories in their sections, which read the WordPress fields).
 */
data class Value(
    var id: Int = 0,
    var parent_id: Int? = null,
    val parent: Int = 0,
    val name: String? = null,
    val type: String = "",
    val status: String? = null,
    val purchasable: Any? = null,
    val price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val external_url: String = "",
    val button_text: String? = null,
    val stock_status: String? = null,
    val stock_quantity: Int? = null,
    val sold_individually: Boolean = false,
    val categories: List<Category>? = null,
    val images: ArrayList<Image>? = null,
    val short_description: String = "",
    val description: String = "",
    val sku: String? = null,
    val attributes: ArrayList<Attribute>? = null,
    val default_attributes: List<Attribute>? = null,
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val ams_product_discount_percentage: Double = 0.0,
    val ams_default_variation_id: Int = 0,
    val related_ids: List<Int> = listOf(),
    val featured: Boolean = false,
    val variations: List<Int> = listOf(),
    val permalink: String? = null,
    val meta_data: List<MetaData>? = null,
    val slug: String? = null,
    val link: String? = null,
    val title: Title = Title(""),
    val target_url: String? = null,
    val image_src: String? = null,
    /** A post's publish date. */
    val date: String? = null
)
