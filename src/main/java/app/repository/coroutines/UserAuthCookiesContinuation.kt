package app.repository.coroutines

import app.cdm.netapp.android.network.models.authCookies.AuthCookiesData

/**
 * The token feeds buildHeaders, and userId is the only other request argument.
 */
suspend fun userAuthCookiesContinuation(
    repository: LoginRepository,
    userId: String,
    token: String
): AuthCookiesData {
    return repository.apiService.getUserAuthCookies(userId, repository.buildHeaders(token))
}
