package dashboard

import dialogs.ConfirmBottomSheet as SearchFragment

class CallbackInvoker(
    private val owner: SearchFragment
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no callback is set; the callback is read at call time.
        owner.callback?.onTriggered()
    }
}
