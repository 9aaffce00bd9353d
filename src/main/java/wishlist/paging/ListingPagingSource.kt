package wishlist.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.Resource
import app.repository.ListingListener
import app.repository.coroutines.ApiServiceRepository

/**
 * Pages of the customer's listing (orders) from listener.listingUrl: params plus page and per_page, with
 * searchText as "search" and categoryId as "category" when set.
 */
class ListingPagingSource(
    private val repository: ApiServiceRepository,
    private val searchText: String,
    private val params: HashMap<String, Any>,
    private val categoryId: String,
    private val listener: ListingListener
) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val page = params.key ?: 1
        val query = HashMap(this.params).apply {
            put("page", page)
            put("per_page", PAGE_SIZE)
            if (searchText.isNotEmpty()) put("search", searchText)
            if (categoryId.isNotEmpty()) put("category", categoryId)
        }
        val result = repository.safeApiCall {
            repository.apiService.getOrders(listener.listingUrl, repository.buildHeaders(listener.authToken), query)
        }
        return when (result) {
            is Resource.Success -> {
                listener.onPageLoaded(page, result.value.size, null)
                LoadResult.Page(result.value, if (page == 1) null else page - 1,
                    if (result.value.size < PAGE_SIZE) null else page + 1)
            }
            is Resource.Error -> {
                listener.onPageLoaded(page, 0, result.errorBody?.message)
                LoadResult.Error(IllegalStateException(result.errorBody?.message))
            }
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    companion object {
        /** ListingViewModel's page size. */
        const val PAGE_SIZE = 20
    }
}
