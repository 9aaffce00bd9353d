/*
 * Fetches a list of filter responses from an endpoint, with headers from the product repository's
 * buildHeaders.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.filterSort.FilterResponse

class ProductFilterListRequest(private val repo: ProductListRepository, private val endPoint: String) {
    suspend operator fun invoke(): ArrayList<FilterResponse> = repo.api.getFilterList(endPoint, repo.buildHeaders())
}
