/*
 * A no-argument action that dismisses the bottom sheet, then calls onDismiss only if a listener is
 * set.
 */
package dashboard

import kotlin.jvm.internal.Lambda
import dialogs.ConfirmBottomSheet

class DialogDismissAction(

    private val dialog: ConfirmBottomSheet

) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {

        dialog.dismiss()

        dialog.listener?.onDismiss()

    }

}
