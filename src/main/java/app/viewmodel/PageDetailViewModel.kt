/*
 * Serves page and post content. loadPage and loadCustomPost each launch one repository call and
 * publish a Resource, while state is a paged flow of 20 items per load. The Pager reads query,
 * filters, page and firstLoad only when it builds a new PageDetailPagingSource, so changing them
 * affects the next source, not the current one.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.cdm.netapp.android.network.models.pageDetailResponse.PageDetailResponse
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import api.Resource
import kotlinx.coroutines.launch
import paging.PageDetailPagingSource
import app.repository.coroutines.DetailsRepository

class PageDetailViewModel(private val repository: DetailsRepository) : ViewModel() {

    var query:String = ""
    var filters: HashMap<String, Any> = hashMapOf()
    var page: Int = 0
    var firstLoad = true

    val pageDetail = MutableLiveData<Resource<PageDetailResponse>>()
    val postDetail = MutableLiveData<Resource<PostDetailResponse>>()
    val postItem = MutableLiveData<Resource<PostDetailResponseItem>>()
    /**
     * cachedIn keeps loaded pages in viewModelScope, so collectors that arrive after a
     * configuration change reuse them instead of reloading.
     */
    val state = Pager(
        config = PagingConfig(pageSize = 20, initialLoadSize = 20)
    )
    { PageDetailPagingSource(
        repository = repository,
        query = query,
        filters = filters,
        page = page,
        firstLoad = firstLoad
    ) }
        .flow
        .cachedIn(viewModelScope)

    /** The page that params select (include = its id) at the pages url, into pageDetail. */
    fun loadPage(url: String, params: HashMap<String, Any>) {
        viewModelScope.launch { pageDetail.value = repository.getPageDetails(url, params) }
    }

    /** A custom post (CustomApiDataCoroutine, offline from its cache) into postItem; none found is an error. */
    fun loadCustomPost(url: String, params: HashMap<String, Any>) {
        viewModelScope.launch {
            val result = repository.getCustomApiData(url, params)
            // A Success with a null value becomes Error(false, null, null), and an Error keeps
            // only its network flag.
            postItem.value = if (result is Resource.Success && result.value != null) Resource.Success(result.value)
            else Resource.Error(result is Resource.Error && result.isNetworkError, null, null)
        }
    }
}
