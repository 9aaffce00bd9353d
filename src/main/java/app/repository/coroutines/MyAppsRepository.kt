/*
 * Runs the My Apps logout and app-fetch calls inside safeApiCall, with the request headers built
 * in this class.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository
import config.GlobalSettings

class MyAppsRepository(
    val api: ApiService
) : BaseRepository() {

    /**
     * A new map is built on every call, so the bearer token is read from GlobalSettings.adminToken
     * at request time.
     */
    fun buildHeaders(): HashMap<String, String> {
        val headers: HashMap<String, String> = HashMap()
        headers["Authorization"] = "Bearer " + GlobalSettings.adminToken
        headers["key"] = "YOUR_API_KEY"
        headers["Content-Type"] = "application/json"
        headers["X-App-Device-Type"] = "Android"
        return headers
    }

    suspend fun performLogout() = safeApiCall { MyAppsLogoutRequest(this)() }

    suspend fun fetchApps(extras: HashMap<String, Any>) = safeApiCall { myAppsFetchContinuation(extras) }
}
