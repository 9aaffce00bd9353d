package app.repository.coroutines

// Same API call as the address screen's profile lookup, so the result type is inferred from it.
suspend fun PaymentsRepository.getUserProfile(
    endpoint: String,
    token: String
) = safeApiCall {
    // A change to apiService.getUserProfile's return type changes this function's type too.
    apiService.getUserProfile(endpoint,
        headers = buildHeaders(token))
}
