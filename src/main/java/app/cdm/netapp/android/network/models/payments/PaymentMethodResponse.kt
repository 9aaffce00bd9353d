package app.cdm.netapp.android.network.models.payments

/**
 * A payment gateway.
 */
data class PaymentMethodResponse(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val enabled: Boolean? = null
)
