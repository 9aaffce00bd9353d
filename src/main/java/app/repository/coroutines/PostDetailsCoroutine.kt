package app.repository.coroutines

/**
 * Fetches post details with the given parameters.
 */
class PostDetailsCoroutine(val repository: WebviewRepository, val endpoint: String, val params: HashMap<String, Any>) {
    suspend fun invokeSuspend(): Any{
        val apiService = repository.apiService
        val headers = repository.buildHeaders()
        // Headers carry no user id, and params go to the service as given. Failures propagate.
        val postDetailsResponse = apiService.getPostDetails(endpoint, headers, params)
            return postDetailsResponse
    }
}
