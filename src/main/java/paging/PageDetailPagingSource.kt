package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import api.Resource
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.repository.coroutines.DetailsRepository
import java.io.IOException

/**
 * Pages the posts at query (a posts URL, with its own query string) with filters as extra
 * parameters (search, categories). A first load starts at page 1, a later one at page.
 */
class PageDetailPagingSource(
    private val repository: DetailsRepository,
    private val query: String,
    private val filters: HashMap<String, Any>,
    private val page: Int,
    private val firstLoad: Boolean
) : PagingSource<Int, PostDetailResponseItem>() {

    override fun getRefreshKey(state: PagingState<Int, PostDetailResponseItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostDetailResponseItem> {
        val key = params.key ?: if (firstLoad || page < 1) 1 else page
        val request = HashMap(filters).apply { put("page", key); put("per_page", params.loadSize) }
        return when (val result = repository.getPosts(query, request)) {
            is Resource.Success -> LoadResult.Page(
                result.value, if (key > 1) key - 1 else null,
                if (result.value.size < params.loadSize) null else key + 1
            )
            is Resource.Error -> LoadResult.Error(IOException("Posts not loaded: ${result.errorCode}"))
        }
    }
}
