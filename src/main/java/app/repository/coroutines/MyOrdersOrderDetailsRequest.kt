/*
 * Requests order details from an endpoint, passing headers built from the token, plus params, to
 * ApiService.getOrderDetails.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.order.CreateOrderResponse

class MyOrdersOrderDetailsRequest(private val repo: MyOrdersRepository, private val endPoint: String, private val token: String, private val params: HashMap<String, Any>) {
    suspend operator fun invoke(): CreateOrderResponse = repo.api.getOrderDetails(endPoint, repo.buildHeaders(token), params)
}
