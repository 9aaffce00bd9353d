package app.repository.coroutines

import app.cdm.netapp.android.network.models.authCookies.AuthCookiesData

/**
 * The token feeds buildHeaders, and url is the only other request argument.
 */
suspend fun userAuthCookiesContinuation(
    repository: LoginRepository,
    url: String,
    token: String
): AuthCookiesData {
    return repository.apiService.getUserAuthCookies(url, repository.buildHeaders(token))
}
