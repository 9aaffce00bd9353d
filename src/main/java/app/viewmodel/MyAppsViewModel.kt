/*
 * Holds the account's app list and logout results as LiveData for a screen to observe; fetchApps
 * asks the repository for the apps with the given extras.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.repository.coroutines.MyAppsRepository
import kotlinx.coroutines.launch

/**
 * The platform account ("My Apps"): its apps and its logout.
 */
class MyAppsViewModel(val repository: MyAppsRepository) : ViewModel() {
    val appsResult = MutableLiveData<Resource<Any?>>()
    val logoutResult = MutableLiveData<Resource<Unit>>()

    fun fetchApps(extras: HashMap<String, Any>) {
        // The Resource is assigned on the scope's main dispatcher once the repository call
        // returns.
        viewModelScope.launch { appsResult.value = repository.fetchApps(extras) }
    }
}
