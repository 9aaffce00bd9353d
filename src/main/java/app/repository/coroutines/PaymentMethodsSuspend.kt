package app.repository.coroutines

/**
 * Each payment method comes back as a CreateOrderResponse element.
 */
suspend fun PaymentsRepository.getPaymentMethods(
    endpoint: String
): Lce<List<CreateOrderResponse>> = safeCallSuspend {
    apiService.getPaymentMethods(endpoint,
        headers = buildHeaders())
}
