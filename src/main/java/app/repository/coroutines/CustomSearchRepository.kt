package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The custom post search: the posts of a results URL (customSearchContinuation).
 */
class CustomSearchRepository(val api: ApiService) : BaseRepository() {
    suspend fun search(url: String, params: HashMap<String, Any>) = safeApiCall { customSearchContinuation(url, params) }
}
