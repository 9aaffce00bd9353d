package app.repository.coroutines

import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse

/**
 * url is the results URL (with its query string), params the query parameters sent
 * with it (search, page, per_page).
 */
suspend fun CustomSearchRepository.customSearchContinuation(
    url: String,
    params: HashMap<String, Any>
): PostDetailResponse {
    val headers = buildHeaders()
    return api.getPostDetails(url, headers, params)
}
