package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData

/**
 * Both uId and token go into the headers, and no body is sent.
 */
suspend fun ProfileRepository.deleteUser(
    endpoint: String,
    uId: String,
    token: String
): Resource<UserProfileData> = safeApiCall {
    apiService.deleteUser(endpoint,
        headers = buildHeaders(uId, token))
}
