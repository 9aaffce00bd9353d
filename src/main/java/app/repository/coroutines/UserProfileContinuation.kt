package app.repository.coroutines

/**
 * The token feeds buildHeaders for this user's profile request.
 */
suspend fun userProfileContinuation(
    repository: LoginRepository,
    userId: String,
    token: String
): GetUserProfileResponse {
    return repository.apiService.getUserProfile(userId, repository.buildHeaders(token))
}
