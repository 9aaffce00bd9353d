/*
 * Cart API calls, each sending the headers that buildHeaders() makes without a token. Rewards and
 * cart verification go through top-level continuation functions that call back into apiInterface.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository
import app.cdm.netapp.android.network.models.cart.VerifyCartItems

class CartRepository(
    val apiInterface: ApiService,
) : BaseRepository() {
    /** The countries with their states; url is the countries endpoint. */
    suspend fun getStates(url: String) = apiInterface.getAllCountries(url, buildHeaders())

    suspend fun getPointsAndRewards(url: String) = cartRewardsContinuation(this, url)

    suspend fun getShippingMethods(url: String) = apiInterface.getShippingMethods(url, buildHeaders())

    /**
     * items comes before url, matching the continuation and API signatures.
     */
    suspend fun verifyCartItems(items: VerifyCartItems, url: String) = verifyCartItemsContinuation(this, items, url)
}
