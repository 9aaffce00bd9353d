package app.repository.coroutines

/**
 * The token feeds buildHeaders, and userId is the only other request argument.
 */
suspend fun userAuthCookiesContinuation(
    repository: LoginRepository,
    userId: String,
    token: String
): UserAuthCookies {
    return repository.apiService.getUserAuthCookies(userId, repository.buildHeaders(token))
}
