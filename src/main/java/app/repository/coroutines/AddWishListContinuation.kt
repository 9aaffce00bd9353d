package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

/**
 * userId is the request argument, and productId, not userId, is what reaches buildHeaders here.
 */
suspend fun addWishListContinuation(
    repository: ProductDetailsRepository,
    userId: String,
    productId: String,
    wishList: AddWishList
): GenericResponse {
    return repository.apiService.addToWishList(
        userId = userId,
        headers = repository.buildHeaders(productId),
        data = wishList
    )
}
