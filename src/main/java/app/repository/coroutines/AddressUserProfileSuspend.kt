package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData

/**
 * token travels in the headers, not in the endpoint or a body.
 */
suspend fun AddressRepository.getUserProfile(
    endpoint: String,
    token: String
): Resource<UserProfileData> = safeApiCall {
    apiInterface.getUserProfile(endpoint,
        headers = buildHeaders(token))
}
