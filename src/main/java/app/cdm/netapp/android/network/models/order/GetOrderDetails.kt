package app.cdm.netapp.android.network.models.order

/**
 * The body of an order-details request.
 */
data class GetOrderDetails(
    val order_id: String? = null
)
