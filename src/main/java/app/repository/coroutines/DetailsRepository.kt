package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor
import base.BaseRepository

/**
 * database and networkMonitor are nullable, so callers may construct this without them.
 */
class DetailsRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val networkMonitor: NetworkMonitor?
) : BaseRepository() {
    /** A custom post's details; params hold its rest_base, id and post_type for the cache. */
    suspend fun getCustomApiData(url: String, params: HashMap<String, Any>) =
        safeApiCall { CustomApiDataCoroutine(this, url, params).invokeSuspend() }
}
