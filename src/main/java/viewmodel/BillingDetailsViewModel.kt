/*
 * Sends the profile edit through the repository within the view model's scope and puts the
 * resulting Resource, success or error, into a LiveData for observers.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.repository.coroutines.ProfileRepository
import app.repository.coroutines.editUserProfile
import kotlinx.coroutines.launch

/**
 * Saves the billing (and shipping) address to the customer's profile.
 */
class BillingDetailsViewModel(val repository: ProfileRepository) : ViewModel() {
    val updateProfileResult = MutableLiveData<Resource<UserProfileData>>()

    fun updateProfile(url: String, auth: String, body: HashMap<String, Any>) {
        // viewModelScope runs on the main thread, so value can be set directly.
        viewModelScope.launch { updateProfileResult.value = repository.editUserProfile(url, auth, body) }
    }
}
