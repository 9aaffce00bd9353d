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
        return pageResult<Any>(page, PAGE_SIZE, result, listener::onPageLoaded)
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    companion object {
        /** ListingViewModel's page size. */
        const val PAGE_SIZE = 20
    }
}

/**
 * A loaded page as the Pager takes it: the previous and next keys (no next key after a short page), or the
 * error; [onPageLoaded] hears the page, its size and the error message.
 */
internal fun <T : Any> pageResult(
    page: Int, pageSize: Int, result: Resource<List<T>>, onPageLoaded: (Int, Int, String?) -> Unit
): PagingSource.LoadResult<Int, T> = when (result) {
    is Resource.Success -> {
        onPageLoaded(page, result.value.size, null)
        PagingSource.LoadResult.Page(result.value, if (page == 1) null else page - 1,
            if (result.value.size < pageSize) null else page + 1)
    }
    is Resource.Error -> {
        onPageLoaded(page, 0, result.errorBody?.message)
        PagingSource.LoadResult.Error(IllegalStateException(result.errorBody?.message))
    }
}
