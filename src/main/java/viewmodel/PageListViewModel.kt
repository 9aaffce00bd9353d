package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import api.Resource
import app.cdm.netapp.android.network.models.customApi.pages.CustomPageList
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.pages.CategoryItem
import app.repository.coroutines.CustomPageRepository
import connection.ConnectionListener
import kotlinx.coroutines.launch
import listeners.PageListListener
import java.io.IOException

/**
 * The page lists: WordPress pages or a custom post type's posts at url (queryParams go with each
 * request), and a taxonomy's terms (loadCategories).
 */
class PageListViewModel(val repository: CustomPageRepository) : ViewModel() {
    var url = ""
    var queryParams: MutableMap<String, Any> = hashMapOf()
    /** The screen that takes each loaded page (ConnectionListener.addPages or PageListListener.onPagesLoaded), to open a tapped row from. */
    var pageListener: Any? = null
    val categoryResponse = MutableLiveData<Resource<CustomPageList>>()
    val pagesResponse = MutableLiveData<Resource<PagesData>>()

    /** The pages at url as list items, 20 a page; each page loaded also goes to pageListener. */
    val pagingData = Pager(PagingConfig(pageSize = 20)) {
        object : PagingSource<Int, CategoryItem>() {
            override fun getRefreshKey(state: PagingState<Int, CategoryItem>): Int? = null

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CategoryItem> {
                val page = params.key ?: 1
                return when (val result = repository.getPages(url, page, HashMap(queryParams))) {
                    is Resource.Success -> LoadResult.Page(
                        result.value.also { loaded ->
                            when (val listener = pageListener) {
                                is ConnectionListener -> listener.addPages(loaded)
                                is PageListListener -> listener.onPagesLoaded(loaded)
                            }
                        }.map { CategoryItem().apply { title = it.title?.rendered; id = it.id.toString(); parent = it.parent.toString() } },
                        null, if (result.value.isEmpty()) null else page + 1
                    )
                    is Resource.Error -> LoadResult.Error(IOException("Pages not loaded: ${result.errorCode}"))
                }
            }
        }
    }.flow.cachedIn(viewModelScope)

    fun loadCategories(url: String) {
        viewModelScope.launch { categoryResponse.value = repository.getCustomPages(url) }
    }

    /** The first page at url into pagesResponse. */
    suspend fun loadResults() {
        pagesResponse.value = repository.getPages(url, 1, HashMap(queryParams))
    }
}
