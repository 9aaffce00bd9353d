package app.repository.coroutines

/**
 * The result comes back wrapped in Lce rather than as the bare response.
 */
suspend fun AdditionalFieldRepository.registerUser(
    endpoint: String,
    body: HashMap<String, Any>
): Lce<RegisterUserResponse> = safeCallSuspend {
    // buildHeaders takes no arguments here, unlike the calls that pass a user or param.
    apiInterface.registerUser(endpoint,
        headers = buildHeaders(),
        body)
}
