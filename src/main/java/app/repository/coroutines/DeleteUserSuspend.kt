package app.repository.coroutines

/**
 * Both uId and token go into the headers, and no body is sent.
 */
suspend fun ProfileRepository.deleteUser(
    endpoint: String,
    uId: String,
    token: String
): Lce<SuccessSaveDataResponse> = safeCallSuspend {
    apiService.deleteUser(endpoint,
        headers = buildHeaders(uId, token))
}
