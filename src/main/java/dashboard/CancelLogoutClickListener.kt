package dashboard

import android.content.DialogInterface

/** "Cancel" of the logout dialog: closes it and stays logged in. */
class CancelLogoutClickListener(private val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.logoutDialog.dismiss()
    }
}
