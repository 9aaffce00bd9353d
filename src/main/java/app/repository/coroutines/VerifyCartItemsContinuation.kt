package app.repository.coroutines

import app.cdm.netapp.android.network.models.cart.VerifyCartItems

/**
 * Verifies the given cart items for this user using default headers.
 */
suspend fun verifyCartItemsContinuation(
    repository: CartRepository,
    items: VerifyCartItems,
    userId: String
): VerifyCartItemsData {
    return repository.apiInterface.verifyCartItems(items, userId, repository.buildHeaders())
}
