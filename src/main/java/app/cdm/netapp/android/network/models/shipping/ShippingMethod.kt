package app.cdm.netapp.android.network.models.shipping

/**
 * A shipping method the customer picked (WooCommerce shipping line).
 */
data class ShippingMethod(
    val id: Int? = null,
    val method_id: String? = null,
    val method_title: String? = null,
    val total: String? = null
)
