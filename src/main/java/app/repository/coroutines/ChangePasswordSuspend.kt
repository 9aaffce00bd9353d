package app.repository.coroutines

/**
 * The body is String to String, unlike the other bodies, which accept Any values.
 */
suspend fun ProfileRepository.changePassword(
    endpoint: String,
    param: String,
    body: HashMap<String, String>
): Lce<SuccessSaveDataResponse> = safeCallSuspend {
    apiService.changePassword(endpoint,
        headers = buildHeaders(param),
        body)
}
