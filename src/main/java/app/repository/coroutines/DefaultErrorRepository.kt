package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The default-data error screen's calls: its requests wrapped in safeApiCall.
 */
class DefaultErrorRepository(
    val api: ApiService
) : BaseRepository() {
    suspend fun getDefaultDataV2(url: String) = safeApiCall { ErrorDefaultDataRequest(this, url)() }

    suspend fun getSettings(url: String) = safeApiCall { ErrorAppSettingsRequest(this, url)() }
}
