/*
 * Handles a login result: a success is stored as JSON through ApiData, and then a profile request
 * starts. The profile URL comes from the fragment's default data and the authorization string from
 * the fragment's login data, so both must already be set on the fragment.
 */
package dashboard

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.ApiData
import com.google.gson.Gson
import kotlinx.coroutines.launch
import api.Resource
import app.viewmodel.UserProfileLoader

class ApiResultObserver(private val fragment: LoginFragment) : Observer<Resource<*>?> {
    override fun onChanged(resource: Resource<*>?) {
        // Only a success is saved as the login response and goes on to the profile fetch below; a
        // null, error or loading result is ignored.
        if (resource is Resource.Success<*>) {
            if (resource is Resource.Success<*>) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.saveLoginData(
                    fragment.requireContext(),
                    Gson().toJson(resource.value)
                )
            }
            val profileViewModel = fragment.viewModel
            val defaultData = fragment.defaultData
            val api_version_info = defaultData.api_version_info
            // The !! throws a NullPointerException if the version info, the profile entry or its
            // URL is null.
            val profileUrl: String = api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            val sb = StringBuilder()
            val loginData = fragment.loginData
            val token_type = loginData.token_type
            // The token is token_type, a space, then access_token; for example "Bearer" and "abc"
            // give "Bearer abc". It is read from fragment.loginData, not from the response just
            // saved.
            sb.append(token_type).append(' ')
            val loginData2 = fragment.loginData
            val access_token = loginData2.access_token
            val token = sb.append(access_token).toString()
            // UserProfileLoader runs as a coroutine in the view model's scope, so it is cancelled
            // when that view model is cleared.
            profileViewModel.viewModelScope.launch(
                block = UserProfileLoader(profileViewModel, profileUrl, token)
            )
        }
    }
}
