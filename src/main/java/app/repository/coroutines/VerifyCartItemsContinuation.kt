/*
 * Posts cart items to url for verification and returns product items; the API takes items first,
 * then url, then headers built without a token.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.cart.VerifyCartItems
import app.cdm.netapp.android.network.models.cart.CartProductItem

suspend fun verifyCartItemsContinuation(
    repository: CartRepository,
    items: VerifyCartItems,
    url: String
): ArrayList<CartProductItem> {
    return repository.apiInterface.verifyCartItems(items, url, repository.buildHeaders())
}
