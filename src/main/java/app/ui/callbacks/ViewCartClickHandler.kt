package app.ui.callbacks

import android.view.View
import dashboard.CartFragment
import dashboard.HideBottomViewAction
import dashboard.ProductDetailFragment

/** The "view cart" button of the added-to-cart panel: kind 2 closes the panel and opens the cart. */
class ViewCartClickHandler(private val fragment: ProductDetailFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 2) {
            HideBottomViewAction(fragment)()
            fragment.navigateTo(CartFragment())
        }
    }
}
