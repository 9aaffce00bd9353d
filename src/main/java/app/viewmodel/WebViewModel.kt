package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse
import api.Resource
import app.repository.coroutines.*
import kotlinx.coroutines.launch

class WebViewModel(val repository: WebviewRepository) : ViewModel() {

    // MutableLiveData for the API call result
    val customApiResult: MutableLiveData<Resource<PostDetailResponseItem>> = MutableLiveData()
    /**
     * Private so only this view model writes it; observers read it through getPostDetailResult.
     */
    private val postDetailResult = MutableLiveData<Resource<PostDetailResponse>>()

    fun getPostDetailResult(): LiveData<Resource<PostDetailResponse>> {
        return postDetailResult
    }

    // Function to fetch post details from the repository
    fun getPostDetails(postDetailUrl: String, params: HashMap<String, Any>) {
        // Overlapping calls each publish when they finish, so the last call to finish wins, not
        // necessarily the last started.
        viewModelScope.launch {
            // Make the API call
            val result = repository.postDetailsApi(postDetailUrl, params)

            postDetailResult.value = result // Store the result in LiveData
        }
    }
}
