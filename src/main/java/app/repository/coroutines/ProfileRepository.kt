package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The account calls: profile, countries, password, edit and delete (their bodies are the *Suspend
 * extensions).
 */
class ProfileRepository(
    val apiService: ApiService
) : BaseRepository() {
    suspend fun getUserProfile(url: String, auth: String) =
        safeApiCall { userProfileContinuation(LoginRepository(apiService), url, auth) }
}
