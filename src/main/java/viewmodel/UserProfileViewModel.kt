package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.repository.coroutines.LoginRepository

/**
 * The login screen's view model: the profile loaded after a login (UserProfileLoader).
 */
class UserProfileViewModel(val repository: LoginRepository) : ViewModel() {
    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()
}
