package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The start-up calls: default data, init data, store settings and the home sections.
 */
class SplashRepository(
    val api: ApiService
) : BaseRepository() {
    suspend fun getDefaultData(url: String) = safeApiCall { SplashDefaultDataRequest(this, url)() }

    suspend fun getInitData(url: String) = safeApiCall { SplashInitDataRequest(this, url)() }

    suspend fun getAppSettings(url: String) = safeApiCall { appSettingsContinuation(url) }

    suspend fun getAsyncDashboard(url: String) = safeApiCall { asyncDashboardContinuation(url) }
}
