/*
 * Groups suspend calls for login, password reset, profile edits and auth cookies over one
 * ApiService. Every call except the cookie lookup runs inside safeApiCall.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

class AdditionalFieldRepository(
    val apiInterface: ApiService
) : BaseRepository() {
    /**
     * Not wrapped in safeApiCall here, and each call builds a new LoginRepository on the same
     * ApiService.
     */
    suspend fun getUserAuthCookies(url: String, token: String) =
        userAuthCookiesContinuation(LoginRepository(apiInterface), url, token)

    suspend fun editUserProfile(url: String, token: String, body: HashMap<String, Any>) =
        safeApiCall { EditUserProfileCoroutine(this, url, token, body).invokeSuspend() }

    suspend fun loginUser(url: String, body: HashMap<String, Any?>) =
        safeApiCall { apiInterface.loginUser(url, buildHeaders(), body) }

    suspend fun forgotPassword(url: String, body: HashMap<String, Any?>) =
        safeApiCall { apiInterface.forgotPassword(url, buildHeaders(), body) }
}
