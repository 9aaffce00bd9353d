/*
 * Passes the order-details request to MyOrdersOrderDetailsRequest and wraps its result in
 * safeApiCall, so callers get a Resource.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The customer's orders.
 */
class MyOrdersRepository(
    val api: ApiService
) : BaseRepository() {
    suspend fun getOrderDetails(url: String, token: String, params: HashMap<String, Any>) =
        safeApiCall { MyOrdersOrderDetailsRequest(this, url, token, params)() }
}
