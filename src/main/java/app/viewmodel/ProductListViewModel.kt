/*
 * Backs a product list with a paged product stream from ProductListRepository, plus LiveData for
 * filters, wishlist changes and the user profile. Callers must set categoryId, params,
 * defaultData, listener and hasFilter before the paged flow is first collected, because each new
 * paging source reads them when it is created. Adding and removing wishlist items are extension
 * functions that post to wishListAdded and wishListResult.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.filterSort.FilterResponse
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.repository.NetworkListener
import api.Resource
import app.repository.coroutines.*
import wishlist.paging.ProductPagingSource
import kotlinx.coroutines.launch

class ProductListViewModel(
    val repository: ProductListRepository,
) : ViewModel() {

    var searchText: String = ""
    var categoryId: String = ""
    var params = hashMapOf<String, Any>()
    var defaultData: DefaultData? = null
    lateinit var listener: NetworkListener
    var hasFilter = false

    /**
     * defaultData!! throws if defaultData is still null when the pager creates a source, and an
     * unset lateinit listener throws there too. Pages hold 20 items with no placeholders.
     */
    val productsFlow = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = {
            ProductPagingSource(
                repository, categoryId, params, defaultData!!, listener, hasFilter
            )
        }
    ).flow.cachedIn(viewModelScope)

    val filterResult: MutableLiveData<Resource<List<FilterResponse>>> = MutableLiveData()
    val wishListAdded: MutableLiveData<Resource<ArrayList<String>>> = MutableLiveData()
    val wishListResult: MutableLiveData<Resource<ArrayList<String>>> = MutableLiveData()
    val unusedResult: MutableLiveData<Resource<Any>> = MutableLiveData()
    val userProfileResult: MutableLiveData<Resource<UserProfileData>> = MutableLiveData()

    /** The attributes and terms of filterUrl, into filterResult. */
    fun loadFilters(filterUrl: String) {
        viewModelScope.launch { filterResult.value = repository.getFilterList(filterUrl) }
    }
}
