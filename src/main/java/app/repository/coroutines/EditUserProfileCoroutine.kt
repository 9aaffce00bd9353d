package app.repository.coroutines

/**
 * Sends the edited profile fields of the given user.
 */
class EditUserProfileCoroutine(val repository: AdditionalFieldRepository, val endpoint: String, val userId: String, val body: HashMap<String, Any>) {
    suspend fun invokeSuspend(): Any? {

        val apiService = repository.apiService
            val headers = repository.buildHeaders(userId)
            // The body is sent unchanged with headers built for userId, and failures reach the
            // caller.
            val response = apiService.editUserProfile(endpoint, headers, body)
            return response
        }
    }
