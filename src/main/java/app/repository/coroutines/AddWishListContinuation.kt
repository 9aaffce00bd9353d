package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

/**
 * Adds to the wishlist at url, with token as the Authorization value.
 */
suspend fun addWishListContinuation(
    repository: ProductDetailsRepository,
    token: String,
    url: String,
    wishList: AddWishList
): ArrayList<String> {
    return repository.apiInterface.addToWishList(
        url = url,
        headers = repository.buildHeaders(token),
        data = wishList
    )
}
