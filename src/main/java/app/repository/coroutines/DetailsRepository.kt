package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiService
import app.cdm.netapp.android.network.models.pageDetailResponse.PageDetailResponse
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

    /** A page of posts at url (its query string and params: categories, search, page, per_page). */
    suspend fun getPosts(url: String, params: HashMap<String, Any>) =
        safeApiCall { apiInterface.getPostDetails(url, buildHeaders(), params) }

    /** The pages at url that params select (include = a page id). */
    suspend fun getPageDetails(url: String, params: HashMap<String, Any>) = safeApiCall {
        PageDetailResponse().apply { addAll(apiInterface.getPostDetails(url, buildHeaders(), params)) }
    }
}
