package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.changePassword.ChangePasswordData

/**
 * token feeds buildHeaders; the body holds the password fields.
 */
suspend fun ProfileRepository.changePassword(
    endpoint: String,
    token: String,
    body: HashMap<String, Any>
): Resource<ChangePasswordData> = safeApiCall {
    apiService.changePassword(endpoint,
        headers = buildHeaders(token),
        body)
}
