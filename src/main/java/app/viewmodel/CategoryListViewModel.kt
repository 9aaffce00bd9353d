package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.Resource
import app.cdm.netapp.android.network.models.blogCategories.BlogCategories
import app.cdm.netapp.android.network.models.customApi.pages.CustomPageList
import app.repository.coroutines.CategoryRepository

/**
 * The category list screen: blog categories (BlogCategoriesLoader) or a custom post type's terms
 * (CustomCategoriesLoader).
 */
class CategoryListViewModel(val repository: CategoryRepository) : ViewModel() {
    val blogCategoriesLiveData = MutableLiveData<Resource<BlogCategories>>()
    val customPagesLiveData = MutableLiveData<Resource<CustomPageList>>()
}
