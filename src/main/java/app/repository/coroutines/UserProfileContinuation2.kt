package app.repository.coroutines

/**
 * The token goes into the headers, not into the request arguments.
 */
suspend fun ProductDetailsRepository.userProfileContinuation(userId: String, token: String): User {
    val headers = buildHeaders(token)
    return apiInterface.getUserProfile(userId,headers)
}
