package app.repository.coroutines

import app.cdm.netapp.android.network.models.userProfile.UserProfileData

/**
 * Sends the edited profile fields of the given user.
 */
class EditUserProfileCoroutine(val repository: AdditionalFieldRepository, val endpoint: String, val token: String, val body: HashMap<String, Any>) {
    suspend fun invokeSuspend(): UserProfileData {

        val apiService = repository.apiInterface
            val headers = repository.buildHeaders(token)
            // The body is sent unchanged with headers built for token, and failures reach the
            // caller.
            return apiService.editUserProfile(endpoint, headers, body)
        }
    }
