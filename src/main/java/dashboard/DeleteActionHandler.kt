/*
 * Handles a delete request for the owner fragment: online, it opens a confirmation bottom sheet
 * set to its delete screen, whose confirm action runs DeleteConfirmedHandler; offline, it shows
 * the offline message with RetryDeleteHandler as its action.
 */
package dashboard

import android.os.Bundle
import dialogs.ConfirmBottomSheet
import app.cdm.netapp.android.R
import utils.AppUtils

internal class DeleteActionHandler(
    private val owner: ProfileFragment2,
) : Function0<Unit> {
    override fun invoke() {
        val context = owner.requireContext()
        if (owner.checkNetwork(context, owner)) {
            val sheet = ConfirmBottomSheet()
            val args = Bundle()
            args.putString("bottom_sheet_screen", "delete")
            sheet.arguments = args
            sheet.show(owner.requireActivity().supportFragmentManager, sheet.tag)
            sheet.onConfirm = DeleteConfirmedHandler(owner)
        } else {
            AppUtils.showMessage(
                owner.getString(R.string.network_offline),
                RetryDeleteHandler(owner),
            )
        }
    }
}
