package app.repository.coroutines

import app.cdm.netapp.android.network.models.order.GetOrderDetails

/**
 * The body is a GetOrderDetails object instead of a hash map.
 */
suspend fun PaymentsRepository.getOrderDetails(
    endpoint: String,
    details: GetOrderDetails
): Lce<CreateOrderResponse> = safeCallSuspend {
    apiService.getOrderDetails(endpoint,
        headers = buildHeaders(),
        details)
}
