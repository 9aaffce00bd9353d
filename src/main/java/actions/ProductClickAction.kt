package actions

import android.view.View
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import dashboard.DashboardFragment

/**
 * A tap on a home product card: opens the product (see DashboardFragment.openProduct). Cart cards
 * open the product they were added from, or a product with the line's id and name.
 */
class ProductClickAction(
    private val kind: Int,
    private val fragment: DashboardFragment,
    private val product: Value
) : View.OnClickListener {

    constructor(item: CartProductItem, fragment: DashboardFragment) : this(
        1, fragment, item.originalProduct ?: item.value ?: Value(id = item.id, name = item.name)
    )

    override fun onClick(v: View?) {
        fragment.openProduct(product, product.name ?: "")
    }
}
