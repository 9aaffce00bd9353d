/*
 * Callback that sets hasError, hides the MainActivity progress indicator when the cart fragment is
 * hosted there, and passes the received Boolean on to onResult unchanged.
 */
package dashboard

import app.cdm.netapp.android.ui.activities.MainActivity
import kotlin.jvm.internal.Ref

class MainNavigationCallback(
    private val hasError: Ref.BooleanRef,
    private val cartFragment: CartFragment,
    private val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Set on every call, whether p1 is true or false.
        hasError.element = true
        if (cartFragment.activity is MainActivity) {
            (cartFragment.activity as MainActivity).setProgressVisible(false)
        }

        when {

            p1 -> onResult(true)
            else -> onResult(false)
        }
    }

}
