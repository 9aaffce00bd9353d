/*
 * Finishes an order from the payment methods screen: it picks the first method, confirms, and
 * returns the order status screen once that screen shows its summary.
 */
package dashboard

import android.os.Looper
import android.widget.RadioButton
import app.cdm.netapp.android.R
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import org.robolectric.Shadows.shadowOf

/** From the payment methods in front: picks the first method, places the order and waits for its status screen. */
fun payWithTheFirstMethod(activity: HomeActivity): OrderStatusFragment {
    // A lambda, so each call reads the fragment in front at that moment as the screens change.
    val screen = { activity.supportFragmentManager.findFragmentById(R.id.container) }
    val payment = screen() as PaymentMethodsFragment
    idleUntil { payment.binding.paymentMethodsComposeView.methodGroup.childCount > 0 }
    (payment.binding.paymentMethodsComposeView.methodGroup.getChildAt(0) as RadioButton).performClick()
    payment.binding.btnCheckout.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    (screen() as PaymentConfirmationFragment).binding.btnStepContinue.performClick()
    // The safe cast keeps waiting while the confirmation is still in front, and an empty summary
    // means the order is not yet loaded.
    idleUntil { (screen() as? OrderStatusFragment)?.binding?.tvStepSummary?.text?.isNotEmpty() == true }
    return screen() as OrderStatusFragment
}
