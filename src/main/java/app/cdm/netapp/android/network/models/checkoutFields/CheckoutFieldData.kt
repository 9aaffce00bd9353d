package app.cdm.netapp.android.network.models.checkoutFields

/**
 * The checkout field definitions.
 */
data class CheckoutFieldData(
    val checkout_billing_fields: List<CustomCheckoutField>? = null,
    val checkout_shipping_fields: List<CustomCheckoutField>? = null,
    val checkout_additional_fields: List<CustomCheckoutField>? = null
)
