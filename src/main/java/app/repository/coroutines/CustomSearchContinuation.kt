package app.repository.coroutines

import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse

/**
 * productId is the results URL (with its query string), extraHeaders the query parameters sent
 * with it (search, page, per_page).
 */
suspend fun CustomSearchRepository.customSearchContinuation(
    productId: String,
    extraHeaders: HashMap<String, Any>
): PostDetailResponse {
    val headers = buildHeaders()
    return api.getPostDetails(productId, headers, extraHeaders)
}
