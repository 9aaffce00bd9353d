/*
 * Dismisses the wrapped bottom sheet, then calls its callback's onDismiss when a callback is set.
 */
package dashboard

import dialogs.ConfirmBottomSheet

class CallbackDismissAction(private val dialog: ConfirmBottomSheet) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        dialog.callback?.onDismiss()
    }
}
