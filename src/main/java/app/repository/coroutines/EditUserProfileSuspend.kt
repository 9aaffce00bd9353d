package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData

/**
 * token feeds buildHeaders, and body values may be of any type.
 */
suspend fun ProfileRepository.editUserProfile(
    endpoint: String,
    token: String,
    body: HashMap<String, Any>
): Resource<UserProfileData> = safeApiCall {
    apiService.editUserProfile(endpoint,
    headers = buildHeaders(token),
    body)
}
