package dashboard

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem

/**
 * The heart of a home product card: adds the product to the wishlist, or removes it when it is
 * there already, and shows the new state on the heart once the server has answered.
 */
class FavoriteClickListener(
    private val fragment: DashboardFragment,
    private val productId: Int,
    private val heart: ImageView
) : View.OnClickListener {

    constructor(fragment: DashboardFragment, product: Value, heart: ImageView) : this(fragment, product.id, heart)

    /** A cart card's heart (kind is the cart section's). */
    constructor(fragment: DashboardFragment, item: CartProductItem, heart: ImageView, kind: Int) :
        this(fragment, item.id, heart)

    override fun onClick(v: View?) {
        val context = fragment.requireContext()
        val id = productId.toString()
        if (ApiData.instance!!.getWishListModels(context).contains(id)) {
            val showRemoved = FavoriteIconUpdater(heart, fragment)
            DashboardFragment.removeFromWishlist(fragment, id) { removed -> showRemoved(removed == true) }
        } else {
            DashboardFragment.addToWishlist(fragment, id) { added ->
                if (added == true) heart.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart_red))
            }
        }
    }
}
