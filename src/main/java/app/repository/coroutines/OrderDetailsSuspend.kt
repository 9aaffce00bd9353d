/*
 * Sends a GetOrderDetails payload to endpoint and reads the reply as a CreateOrderResponse, as
 * createOrder does. No token goes into the headers.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.order.GetOrderDetails
import api.Resource
import app.cdm.netapp.android.network.models.order.CreateOrderResponse

suspend fun PaymentsRepository.getOrderDetails(
    endpoint: String,
    details: GetOrderDetails
): Resource<CreateOrderResponse> = safeApiCall {
    apiService.getOrderDetails(endpoint,
        headers = buildHeaders(),
        details)
}
