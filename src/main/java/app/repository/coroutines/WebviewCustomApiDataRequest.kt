/*
 * Fetches a single post detail item from a custom endpoint, with headers rebuilt by
 * WebviewRepository's buildHeaders on each call.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem

class WebviewCustomApiDataRequest(private val repo: WebviewRepository, private val endPoint: String) {
    suspend operator fun invoke(): PostDetailResponseItem = repo.api.getCustomApiData(endPoint, repo.buildHeaders())
}
