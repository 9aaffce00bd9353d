package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

/**
 * productId is the request URL and userId the Authorization value, as in removeWishListContinuation.
 */
suspend fun addWishListContinuation(
    repository: ProductDetailsRepository,
    userId: String,
    productId: String,
    wishList: AddWishList
): ArrayList<String> {
    return repository.apiInterface.addToWishList(
        userId = productId,
        headers = repository.buildHeaders(userId),
        data = wishList
    )
}
