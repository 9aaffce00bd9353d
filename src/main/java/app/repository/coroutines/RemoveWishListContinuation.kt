package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

/**
 * url goes in first, and token is used only to build headers.
 */
suspend fun removeWishListContinuation(
    repository: HomeRepository,
    token: String,
    url: String,
    wishList: AddWishList
): ArrayList<String> {
    return repository.apiInterface.removeFromWishList(url, repository.buildHeaders(token), wishList)
}
