package dashboard

import androidx.lifecycle.Observer
import app.cdm.netapp.android.network.ApiData

/** A wishlist change reloads the stored profile (it holds the wishlist) and the greeting of the account screen. */
class WishlistObserver(private val fragment: ProfileFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.userProfile = ApiData.getUserProfile(fragment.requireContext())
        fragment.updateGreeting()
    }
}
