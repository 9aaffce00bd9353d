/*
 * Drives login, registration, password reset, cookie fetching and profile editing. Each public
 * method launches one coroutine in viewModelScope, waits for one repository call and stores the
 * Resource on a LiveData. Because viewModelScope runs on the main dispatcher, setting value
 * directly is allowed. Calls are not serialized, so overlapping calls to the same method publish
 * in the order they finish, and the last one to finish stays.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.authCookies.AuthCookiesData
import app.cdm.netapp.android.network.models.forgotPassword.ForgotPasswordData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import app.repository.coroutines.AdditionalFieldRepository
import kotlinx.coroutines.launch

class AuthViewModel (val repository: AdditionalFieldRepository) : ViewModel() {


    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()
    val loginResult = MutableLiveData<Resource<LoginData>>()
    val authCookiesResult = MutableLiveData<Resource<AuthCookiesData>>()


    val profileUpdate = MutableLiveData<Resource<UserProfileData>>()

    /**
     * Registration reuses loginResult, so an observer there receives both registration and login
     * outcomes and cannot tell them apart from the field alone.
     */
    fun additionalFieldRegisterUser(url: String, params: HashMap<String, Any?>) {
        viewModelScope.launch { AdditionalFieldRegisterUserJob(this@AuthViewModel, url, params).execute() }
    }

    val forgotPasswordResult = MutableLiveData<Resource<ForgotPasswordData>>()

    /** Logs in with the email (or username) and password; the token arrives on loginResult. */
    fun loginUser(url: String, email: String, password: String) {
        // The body always has exactly the two keys email and password, and the email argument goes
        // under email whatever it holds.
        viewModelScope.launch { loginResult.value = repository.loginUser(url, hashMapOf("email" to email, "password" to password)) }
    }

    fun forgotPassword(url: String, email: String) {
        viewModelScope.launch { forgotPasswordResult.value = repository.forgotPassword(url, hashMapOf("email" to email)) }
    }

    fun fetchAuthCookies(url: String, token: String) {
        viewModelScope.launch { LoginAuthCookiesCoroutine(this@AuthViewModel, url, token).run() }
    }

    /** Saves the given profile fields (billing, shipping) and publishes the updated profile. */
    fun fetchUserProfile(url: String, token: String, body: HashMap<String, Any>) {
        viewModelScope.launch { userProfileResult.value = repository.editUserProfile(url, token, body) }
    }

}
