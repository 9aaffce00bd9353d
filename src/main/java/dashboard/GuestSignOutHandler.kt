/*
 * Signs the user out to a guest session. The profile name becomes the guest label, the logged-in
 * flag is set to false, and stored login, profile, billing, shipping, wish list and recently
 * viewed data are cleared. It then signals the account, login and profile view models, blanks the
 * auth token and refreshes the home navigation. For stores that need authorization and do not
 * allow guest browsing, it also clears the back stack and opens the login screen. The loading flag
 * is cleared last.
 */
package dashboard

import androidx.compose.runtime.MutableState
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.ui.activities.HomeActivity
import dialogs.SignOutCallback
import storage.PrefsHelper

class GuestSignOutHandler(
    private val userName: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val fragment: ProfileFragment2
) : SignOutCallback {

    override fun onSignOut() {
        userName.value = fragment.getString(R.string.guest)
        PrefsHelper.putBoolean(fragment.requireContext(), "isLoggedIn", false)
        PrefsHelper.clear(fragment.requireContext(), "login_data")
        PrefsHelper.clear(fragment.requireContext(), "user_profile_data")
        PrefsHelper.clear(fragment.requireContext(), "local_billing_data")
        PrefsHelper.clear(fragment.requireContext(), "local_shipping_data")
        PrefsHelper.clear(fragment.requireContext(), "wish_list")
        PrefsHelper.clear(fragment.requireContext(), "recently_viewed_products")
        fragment.accountViewModel.refreshAccount.value = true
        fragment.loginViewModel.setCurrentFragment("ProfileFragmentCompose")
        fragment.getProfileViewModel().isLoggedOut.value = true
        // The shared ApiData instance is created if missing before the token is blanked.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.setAuthToken(fragment.requireContext(), "")
        (fragment.requireActivity() as HomeActivity).updateNavigation()
        val guestBrowsingAllowed =
            fragment.defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
        // Without guest browsing, a store that requires authorization sends the user to the login screen
        if (guestBrowsingAllowed != null && guestBrowsingAllowed.toInt() != 1) {
            // For example, a guest_browsing_allowed_bool of 0 with store_authorization 1 redirects
            // to login, while a null setting or a value of 1 skips the redirect.
            if (fragment.defaultData.store_authorization != 0) {
                fragment.getProfileViewModel().clearProfile()
                (fragment.requireActivity() as HomeActivity).clearBackStack()
                (fragment.requireActivity() as HomeActivity).showFragment(LoginFragment(), true)
            }
        }
        isLoading.value = false
    }

    /**
     * Dismissing the dialog leaves the session and stored data unchanged.
     */
    override fun onDismiss() {
        // Do nothing
    }
}
