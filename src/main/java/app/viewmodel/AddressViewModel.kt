/*
 * Holds the latest user profile result for an address screen. getUserProfile starts a job in
 * viewModelScope, so the job is cancelled when the model is cleared. The job writes profileResult
 * on the main thread.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import app.repository.coroutines.AddressRepository
import kotlinx.coroutines.launch

class AddressViewModel (val repository: AddressRepository) : ViewModel() {


    val profileResult = MutableLiveData<Resource<UserProfileData>>()

    fun getUserProfile(url: String, auth: String) {
        viewModelScope.launch { AddressUserProfileJob(this@AddressViewModel, url, auth).execute() }
    }

}
