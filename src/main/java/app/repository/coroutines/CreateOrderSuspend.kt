package app.repository.coroutines

/**
 * Header contents depend on param, which is passed to buildHeaders.
 */
suspend fun PaymentsRepository.createOrder(
    endpoint: String,
    param: String,
    body: HashMap<String, Any>
): Lce<CreateOrderResponse> = safeCallSuspend {
    apiService.createOrder(endpoint,
        headers = buildHeaders(param),
        body)
}
