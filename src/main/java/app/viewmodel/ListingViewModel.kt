/*
 * Exposes a paged listing flow from ApiServiceRepository whose sources use the mutable search,
 * params, category and listener fields.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.ListingListener
import api.Resource
import app.repository.coroutines.*
import wishlist.paging.ListingPagingSource

class ListingViewModel(private val repository: ApiServiceRepository): ViewModel() {
    var searchText: String = ""
    val params = hashMapOf<String, Any>()
    var categoryId: String=""
    lateinit var listener: ListingListener
    /**
     * The factory runs on the first collection and on each refresh, and reads the fields at that
     * moment. An unset listener throws there. Pages hold 20 items.
     */
    val flow = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = {
            ListingPagingSource(repository,searchText, params, categoryId, listener) }
    ).flow.cachedIn(viewModelScope)

    val productsResult: MutableLiveData<Resource<WishlistProductDataResponse>> = MutableLiveData()

}
