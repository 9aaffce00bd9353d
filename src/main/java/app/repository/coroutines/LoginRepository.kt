package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The login calls: the customer's profile and WordPress auth cookies.
 */
class LoginRepository(
    val apiService: ApiService
) : BaseRepository() {
    suspend fun getUserProfile(url: String, token: String) = userProfileContinuation(this, url, token)

    suspend fun getUserAuthCookies(url: String, token: String) = userAuthCookiesContinuation(this, url, token)
}
