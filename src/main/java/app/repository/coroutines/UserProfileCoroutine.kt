package app.repository.coroutines

/**
 * Fetches the user profile for the given user.
 */
class UserProfileCoroutine(val repository: ProductListRepository, val endpoint: String, val token: String) {
    suspend fun invokeSuspend(): Any {
        val apiService = repository.api
            // Headers are built for token, and any failure from the call reaches the caller.
            val headers = repository.buildHeaders(token)
            return apiService.getUserProfile(endpoint, headers)
        }
    }
