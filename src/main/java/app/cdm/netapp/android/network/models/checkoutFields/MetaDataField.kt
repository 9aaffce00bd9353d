package app.cdm.netapp.android.network.models.checkoutFields

/**
 * A checkout field value sent with the order.
 */
data class MetaDataField(
    val name: String,
    val value: String
)
