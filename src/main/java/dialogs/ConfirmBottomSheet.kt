/*
 * Builds the delete-account confirmation in code rather than from a layout: a message and two
 * buttons in a padded vertical LinearLayout. The opener sets listener, callback and onConfirm
 * after creating the sheet, and each of them may be null.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.cdm.netapp.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dashboard.CallbackDismissAction
import dashboard.CallbackInvoker
import dashboard.DialogDismissAction

/**
 * The confirm sheet the account opens with "bottom_sheet_screen" = "delete": the delete question, then
 * Delete (onConfirm, callback.onTriggered) or Cancel (listener and callback onDismiss).
 */
class ConfirmBottomSheet : BottomSheetDialogFragment() {

    /** Told of the sheet's two buttons. */
    interface Callback {
        fun onDismiss()
        fun onTriggered()
    }

    var listener: SignOutCallback? = null
    var callback: Callback? = null
    var onConfirm: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setPadding takes pixels, so the 32 is not scaled by screen density.
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        root.addView(TextView(requireContext()).apply { setText(R.string.want_to_delete_account) })
        root.addView(Button(requireContext()).apply {
            id = android.R.id.button1
            setText(R.string._deleteAccount)
            setOnClickListener {
                // Dismisses first, then runs onConfirm if it is set (a null one is skipped), then
                // runs CallbackInvoker on this sheet, in that order.
                dismiss()
                onConfirm?.invoke()
                CallbackInvoker(this@ConfirmBottomSheet)()
            }
        })
        root.addView(Button(requireContext()).apply {
            setText(R.string.cancel)
            setOnClickListener {
                // Cancel does not run onConfirm; it hands this sheet to the two dismiss actions,
                // in this order.
                DialogDismissAction(this@ConfirmBottomSheet)()
                CallbackDismissAction(this@ConfirmBottomSheet)()
            }
        })
        return root
    }
}
