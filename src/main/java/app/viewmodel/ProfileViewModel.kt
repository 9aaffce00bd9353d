/*
 * Backs the profile screen: reading and editing the profile, changing the password, listing
 * countries, deleting the account and signalling logout. Each network action launches one
 * coroutine in viewModelScope and stores the repository's Resource on its own LiveData, so results
 * of different actions never overwrite each other. Repeated calls to one action publish in the
 * order they finish.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.changePassword.ChangePasswordData
import app.cdm.netapp.android.network.models.countries.CountryData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import kotlinx.coroutines.launch
import app.repository.coroutines.changePassword
import app.repository.coroutines.editUserProfile
import app.repository.coroutines.ProfileRepository

class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    val profile = MutableLiveData<Resource<UserProfileData>>()
    val passwordResult = MutableLiveData<Resource<ChangePasswordData>>()
    val editResult = MutableLiveData<Resource<UserProfileData>>()
    val countriesResult = MutableLiveData<Resource<CountryData>>()
    val deleteResult = MutableLiveData<Resource<UserProfileData>>()
    val logoutResponse = MutableLiveData<Resource<Unit>>()

    fun getUserProfile(url: String, auth: String) {
        viewModelScope.launch { profile.value = repository.getUserProfile(url, auth) }
    }

    fun getCountries(url: String) {
        viewModelScope.launch { CountryDataJob(this@ProfileViewModel, url).execute() }
    }

    /** Signs the customer out on this device; the screen then clears the stored login. */
    fun logout() {
        // Runs synchronously and makes no request; it only publishes Success(Unit) for the
        // observer to act on.
        logoutResponse.value = Resource.Success(Unit)
    }

    fun deleteUser(url: String, auth: String, clientId: String) {
        // Arguments pass as url, clientId, auth to match the job's constructor order.
        viewModelScope.launch { DeleteUserJob(this@ProfileViewModel, url, clientId, auth).execute() }
    }


    fun changePassword(url: String, token: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            passwordResult.value = repository.changePassword(url, token, body)
        }
    }

    /**
     * Unlike the other actions, this returns the launched Job, so a caller can cancel or join the
     * edit.
     */
    fun editProfile(
        url: String,
        token: String,
        userDetails: HashMap<String, Any>
    ) = viewModelScope.launch {
        editResult.value = repository.editUserProfile(url, token, userDetails)
    }


}
