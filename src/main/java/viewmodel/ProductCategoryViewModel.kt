/*
 * Keeps the product category tree in categoriesResult: each loadCategories call launches in
 * viewModelScope and stores whatever Resource safeApiCall returns, replacing the previous result.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.productCategory.ProductCategoryResponse
import app.repository.coroutines.ApiAndDatabaseRepository
import app.repository.safeApiCall
import kotlinx.coroutines.launch

/**
 * The product category tree.
 */
class ProductCategoryViewModel(val repository: ApiAndDatabaseRepository) : ViewModel() {
    val categoriesResult = MutableLiveData<Resource<ArrayList<ProductCategoryResponse>>>()

    fun loadCategories(url: String) {
        viewModelScope.launch {
            // The headers are built inside the call, at request time, not when the view model is
            // created.
            categoriesResult.value = safeApiCall { repository.api.getProductCategories(url, repository.buildHeaders()) }
        }
    }
}
