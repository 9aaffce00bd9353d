/*
 * Whenever the observed flag changes, whatever its value, ensures a shared ApiData instance
 * exists, reloads the fragment's user profile, then refreshes its greeting.
 */
package dashboard

import androidx.lifecycle.Observer
import app.cdm.netapp.android.network.ApiData

class ApiDataObserver(
    private val fragment: ProfileFragment
) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        fragment.userProfile = ApiData.getUserProfile(fragment.requireContext())
        fragment.updateGreeting()
    }
}
