/*
 * Removes an item from the wishlist, sending headers built with the given token and returning the
 * service's string list.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

suspend fun ProductDetailsRepository.removeFromWishListContinuation(
    token: String,
    url: String,
    addWishListModel: AddWishList
): ArrayList<String> {
    val headers = buildHeaders(token)
    return apiInterface.removeFromWishList(url, headers, addWishListModel)
}
