package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData

/**
 * Both token and clientId go into the headers, and no body is sent.
 */
suspend fun ProfileRepository.deleteUser(
    endpoint: String,
    token: String,
    clientId: String
): Resource<UserProfileData> = safeApiCall {
    apiService.deleteUser(endpoint,
        headers = buildHeaders(token, clientId))
}
