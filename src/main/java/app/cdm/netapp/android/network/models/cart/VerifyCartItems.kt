package app.cdm.netapp.android.network.models.cart

/**
 * The cart lines sent for verification.
 */
data class VerifyCartItems(
    val line_items: List<CartProductItem> = listOf()
)
