/*
 * Fetches the default data from a given URL within the view model's scope and publishes the
 * Resource result to LiveData; each call starts a new request.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.repository.coroutines.DefaultErrorRepository
import kotlinx.coroutines.launch

/**
 * Loads the default data again from the default-data error screen.
 */
class DefaultDataViewModel(val repository: DefaultErrorRepository) : ViewModel() {
    /**
     * Holds only the latest result.
     */
    val defaultDataResponse = MutableLiveData<Resource<DefaultData>>()

    fun getDefaultData(url: String) {
        viewModelScope.launch { defaultDataResponse.value = repository.getDefaultDataV2(url) }
    }
}
