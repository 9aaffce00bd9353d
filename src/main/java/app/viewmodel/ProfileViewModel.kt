package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.safeApiCall
import app.cdm.netapp.android.network.models.changePassword.ChangePasswordData
import app.cdm.netapp.android.network.models.countries.CountryData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import kotlinx.coroutines.launch
import app.repository.coroutines.EditUserProfileSuspend
import app.repository.coroutines.ProfileRepository

/**
 * repository is public so the job classes can reach it.
 */
class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {

    /**
     * Each LiveData holds the latest Resource from its call.
     */
    val profile = MutableLiveData<Resource<UserProfileData>>()
    val passwordResult = MutableLiveData<Resource<ChangePasswordData>>()
    val editResult = MutableLiveData<Resource<UserProfileData>>()
    val countriesResult = MutableLiveData<Resource<CountryData>>()
    val deleteResult = MutableLiveData<Resource<UserProfileData>>()


    fun changePassword(password: String, token: String, user: HashMap<String, Any>) {
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch {
            changePasswordJob(this@ProfileViewModel,password, token, user).execute()
        }
    }

    /**
     * Returns the launched Job so callers can join or cancel it.
     */
    fun editProfile(
        userId: String,
        token: String,
        userDetails: HashMap<String, Any>
    ) = viewModelScope.launch {
        // Runs on the main dispatcher, so setting value directly is allowed here.
        editResult.value = safeApiCall(
            EditUserProfileSuspend(
                repository = repository,
                userId = userId,
                token = token,
                userDetails = userDetails
            )
        )
    }


}
