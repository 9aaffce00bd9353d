package app.repository.coroutines

/**
 * userId travels in the headers, not in the endpoint or a body.
 */
suspend fun AddressRepository.getUserProfile(
    endpoint: String,
    userId: String
): Lce<List<AddressListResponse>> = safeCallSuspend {
    apiInterface.getUserProfile(endpoint,
        headers = buildHeaders(userId))
}
