/*
 * Sends body to endpoint with token-free headers and returns the related posts as an ArrayList of
 * Value.
 */
package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.asyncDashboard.Value

suspend fun DetailsRepository.getRelatedPosts(
    endpoint: String,
    body: HashMap<String, Any>
): Resource<ArrayList<Value>> = safeApiCall {
    apiInterface.getRelatedPosts(endpoint,
        headers = buildHeaders(),
        body)
}
