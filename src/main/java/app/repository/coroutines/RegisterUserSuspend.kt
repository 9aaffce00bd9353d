/*
 * Registers a user by sending body, whose values may be null, to endpoint without a token, and
 * returns LoginData.
 */
package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.login.LoginData

suspend fun AdditionalFieldRepository.registerUser(
    endpoint: String,
    body: HashMap<String, Any?>
): Resource<LoginData> = safeApiCall {
    apiInterface.registerUser(endpoint,
        headers = buildHeaders(),
        body)
}
