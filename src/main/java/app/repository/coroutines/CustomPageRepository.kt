package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import base.BaseRepository
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor

/**
 * A null session is treated as connected by the continuations.
 */
class CustomPageRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val session: NetworkMonitor?
) : BaseRepository() {
    suspend fun getCustomPages(url: String) = safeApiCall { apiInterface.getCustomPages(url, buildHeaders()) }

    /** A page (from 1) of 20 items at url; fields are the query and cache fields (rest_base, item_type, …). */
    suspend fun getPages(url: String, page: Int, fields: HashMap<String, Any>) = safeApiCall {
        paginatedPagesContinuation(url, HashMap(fields).apply { put("per_page", 20); put("page", page) }, fields)
    }
}
