package app.repository.coroutines

/**
 * appVersion is passed to the request; the headers are built without a token.
 */
suspend fun SplashRepository.asyncDashboardContinuation(appVersion: String): AsyncDashboard {
    val headers = buildHeaders()
    return api.getAsyncDashboard(appVersion, headers)
}
