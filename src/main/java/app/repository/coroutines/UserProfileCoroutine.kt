package app.repository.coroutines

/**
 * Fetches the user profile for the given user.
 */
class UserProfileCoroutine(val repository: ProductListRepository, val endpoint: String, val userId: String) {
    suspend fun invokeSuspend(): Any {
        val apiService = repository.api
            // Headers are built for userId, and any failure from the call reaches the caller.
            val headers = repository.buildHeaders(userId)
            val response = apiService.getUserProfile(endpoint, headers)
            return response
        }
    }
