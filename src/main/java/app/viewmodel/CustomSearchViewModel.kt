package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse
import app.repository.coroutines.CustomSearchRepository
import kotlinx.coroutines.launch

/**
 * The custom post results screen: the posts at a URL (search narrows them) into results.
 */
class CustomSearchViewModel(val repository: CustomSearchRepository) : ViewModel() {
    val results = MutableLiveData<Resource<PostDetailResponse>>()

    fun search(url: String, params: HashMap<String, Any>) {
        viewModelScope.launch { results.value = repository.search(url, params) }
    }
}
