package wishlist.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.repository.NetworkListener
import app.repository.coroutines.ProductListRepository

/**
 * Pages of products from categoryId, the list's URL (its own query kept): params plus page and per_page.
 * The chosen filter terms arrive in params (hasFilter tells the view model they are set).
 */
class ProductPagingSource(
    private val repository: ProductListRepository,
    private val categoryId: String,
    private val params: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: NetworkListener,
    private val hasFilter: Boolean
) : PagingSource<Int, Value>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> {
        val page = params.key ?: 1
        val query = HashMap(this.params).apply {
            put("page", page)
            put("per_page", PAGE_SIZE)
        }
        return pageResult(page, PAGE_SIZE, repository.getNewProducts(categoryId, listener.authToken, query), listener::onPageLoaded)
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? = null

    companion object {
        /** ProductListViewModel's page size. */
        const val PAGE_SIZE = 20
    }
}
