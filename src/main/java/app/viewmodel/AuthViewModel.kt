package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cdm.netapp.android.network.models.authCookies.AuthCookiesData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import app.repository.coroutines.AdditionalFieldRepository

/**
 * repository is public so the job classes can reach it.
 */
class AuthViewModel (val repository: AdditionalFieldRepository) : ViewModel() {


    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()
    /**
     * Filled from outside, for example by the registration job.
     */
    val loginResult = MutableLiveData<Resource<LoginData>>()
    val authCookiesResult = MutableLiveData<Resource<AuthCookiesData>>()


    val profileUpdate = MutableLiveData<Resource<UserProfileData>>()

}
