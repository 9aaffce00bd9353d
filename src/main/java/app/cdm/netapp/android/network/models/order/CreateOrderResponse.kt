package app.cdm.netapp.android.network.models.order

/**
 * An order (WooCommerce order JSON).
 */
data class CreateOrderResponse(
    val id: Int = 0,
    val status: String? = null,
    val date_created: String? = null,
    val payment_method_title: String? = null,
    val line_items: ArrayList<LineItem>? = null,
    val currency_symbol: String? = null,
    val billing: Address? = null,
    val shipping: Address? = null,
    val customer_note: String? = null,
    val total: String? = null,
    val shipping_total: String? = null,
    val total_tax: String? = null,
    val discount_total: String? = null
)
