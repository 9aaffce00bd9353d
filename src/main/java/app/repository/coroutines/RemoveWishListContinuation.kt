package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

/**
 * productId goes in first, and userId is used only to build headers.
 */
suspend fun removeWishListContinuation(
    repository: HomeRepository,
    userId: String,
    productId: String,
    wishList: AddWishList
): ArrayList<String> {
    return repository.apiInterface.removeFromWishList(productId, repository.buildHeaders(userId), wishList)
}
