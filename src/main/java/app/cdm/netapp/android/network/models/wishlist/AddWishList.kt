package app.cdm.netapp.android.network.models.wishlist

/**
 * The body of a wishlist add or remove.
 */
data class AddWishList(
    val product_id: String
)
