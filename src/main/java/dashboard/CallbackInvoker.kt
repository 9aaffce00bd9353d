/*
 * Fires the bottom sheet's callback, if one is set, when invoked.
 */
package dashboard

import dialogs.ConfirmBottomSheet

class CallbackInvoker(
    private val owner: ConfirmBottomSheet
) : () -> Unit {
    override fun invoke() {
        owner.callback?.onTriggered()
    }
}
