package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.order.CreateOrderResponse

/**
 * Header contents depend on token, which is passed to buildHeaders.
 */
suspend fun PaymentsRepository.createOrder(
    endpoint: String,
    token: String,
    body: HashMap<String, Any>
): Resource<CreateOrderResponse> = safeApiCall {
    apiService.createOrder(endpoint,
        headers = buildHeaders(token),
        body)
}
