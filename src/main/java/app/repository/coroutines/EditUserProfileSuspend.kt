package app.repository.coroutines

/**
 * param feeds buildHeaders, and body values may be of any type.
 */
suspend fun ProfileRepository.editUserProfile(
    endpoint: String,
    param: String,
    body: HashMap<String, Any>
): Lce<SuccessSaveDataResponse> = safeCallSuspend {
    apiService.editUserProfile(endpoint,
    headers = buildHeaders(param),
    body)
}
