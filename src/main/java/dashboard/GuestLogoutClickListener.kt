package dashboard

import android.content.DialogInterface
import app.cdm.netapp.android.network.ApiData
import storage.PrefsHelper

/** "Yes" of the logout dialog: clears the stored login, profile and wishlist; the login-state observer then shows the guest rows. */
class GuestLogoutClickListener(private val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        PrefsHelper.putBoolean(context, "isLoggedIn", false)
        PrefsHelper.clear(context, "login_data")
        PrefsHelper.clear(context, "user_profile_data")
        PrefsHelper.clear(context, "wish_list")
        ApiData.setAuthToken(context, "")
        dialog.dismiss()
        fragment.getWishlistViewModel().logout()
    }
}
