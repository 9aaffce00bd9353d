package app.repository.coroutines

/**
 * Only the endpoint varies per call; no body or header arguments are passed.
 */
suspend fun ApplyCouponRepository.checkCoupon(
    endpoint: String
): Lce<CouponResponse> = safeCallSuspend {
    apiService.checkCoupon(endpoint,
        headers = buildHeaders())
}
