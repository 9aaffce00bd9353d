package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The web-view screen's calls: a custom post and post details.
 */
class WebviewRepository(
    val api: ApiService
) : BaseRepository() {
    suspend fun getCustomApiData(url: String) = safeApiCall { WebviewCustomApiDataRequest(this, url)() }

    suspend fun postDetailsApi(url: String, params: HashMap<String, Any>) =
        safeApiCall { PostDetailsCoroutine(this, url, params).invokeSuspend() }
}
