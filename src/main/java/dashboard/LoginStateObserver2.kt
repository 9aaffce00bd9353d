/*
 * On any login-state change, reloads the login flag, login data and user profile into the
 * fragment, then refreshes its greeting and menu and fetches the profile.
 */
package dashboard

import android.content.Context
import androidx.lifecycle.Observer
import app.cdm.netapp.android.network.ApiData

class LoginStateObserver2(private val fragment: ProfileFragment) : Observer<Boolean> {
    /**
     * The event's value is ignored, and the state is always re-read from storage.
     */
    override fun onChanged(event: Boolean) {
        fragment.loggedIn =
            fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                "isLoggedIn",
                false
            )
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        fragment.loginData = ApiData.getLoginData(fragment.requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        fragment.userProfile = ApiData.getUserProfile(fragment.requireContext())
        // The fields are assigned first, so the greeting and menu use the fresh values.
        fragment.updateGreeting()
        fragment.updateMenuVisibility()
        fragment.fetchUserProfile()
    }
}
