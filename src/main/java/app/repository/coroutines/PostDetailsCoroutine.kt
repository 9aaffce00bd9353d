/*
 * Fetches a post detail response from the given endpoint, sending params with headers from the
 * repository, and any failure reaches the caller.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse

/**
 * Fetches post details with the given parameters.
 */
class PostDetailsCoroutine(val repository: WebviewRepository, val endpoint: String, val params: HashMap<String, Any>) {
    suspend fun invokeSuspend(): PostDetailResponse {
        val apiService = repository.api
        val headers = repository.buildHeaders()
        return apiService.getPostDetails(endpoint, headers, params)
    }
}
