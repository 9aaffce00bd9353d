package app.repository.coroutines

/**
 * No user argument is taken, so buildHeaders is called with none.
 */
suspend fun ProfileRepository.getAllCountries(
    endpoint: String
): Lce<List<CountryResponse>> = safeCallSuspend {
    apiService.getAllCountries(endpoint,
        headers = buildHeaders())
}
