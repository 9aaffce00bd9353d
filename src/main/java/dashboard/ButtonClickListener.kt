package dashboard

import android.view.View
import androidx.core.os.bundleOf
import app.cdm.netapp.android.network.models.order.CreateOrderResponse
import com.appmysite.baselibrary.button.AMSButtonView

/** Order details' buttons, by kind: 1 (Pay) restarts the payment of the pending order on the payment methods screen. */
class ButtonClickListener(
    private val order: CreateOrderResponse,
    private val fragment: OrderDetailsFragment,
    private val button: AMSButtonView,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 1) return
        fragment.navigateTo(PaymentMethodsFragment().apply {
            arguments = bundleOf("order_id" to order.id.toString(), "order_total" to order.total)
        })
    }
}
