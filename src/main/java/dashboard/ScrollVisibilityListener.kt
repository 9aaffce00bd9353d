/*
 * Swaps the product detail header on each scroll, depending on whether the main product image
 * still shows. While it shows, the title bar collapses to zero status height and floating buttons
 * appear; otherwise the full bar returns.
 */
package dashboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.cdm.netapp.android.ui.activities.HomeActivity
import utils.NetworkUtils
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class ScrollVisibilityListener(val f: ProductDetailFragment) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        val f = f
        val scrollBounds = Rect()
        f.binding.nestedScrollView.getHitRect(scrollBounds)
        // While rlMainProductImage is visible, the title bar is hidden and floating cart and back buttons
        // replace it. Otherwise the reverse applies.
        if (f.binding.rlMainProductImage.getLocalVisibleRect(scrollBounds)) {
            f.binding.titleBar.setStatusHeight(0f)
            f.binding.titleBar.setBarVisibility(View.GONE)
            // Back floats only when the fragment is not isReady; the cart button always shows in
            // this mode.
            if (f.isReady) {
                f.binding.clBack.visibility = View.GONE
            } else {
                f.binding.clBack.visibility = View.VISIBLE
            }
            f.binding.clCart.visibility = View.VISIBLE
            // Wishlist shows only if wishlists are enabled globally and the detail-page setting is
            // exactly 1; a missing setting hides it.
            f.binding.clWishlist.visibility = if (NetworkUtils.isWishlistEnabled && f.defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) View.VISIBLE else View.GONE
        } else {
            f.binding.clCart.visibility = View.GONE
            f.binding.clBack.visibility = View.GONE
            f.binding.clWishlist.visibility = View.GONE
            f.binding.titleBar.setStatusHeight(100f)
            f.binding.titleBar.setBarVisibility(View.VISIBLE)
            // When isReady, the left button follows HomeActivity's menu state; a host that is not
            // HomeActivity makes the cast throw.
            if (f.isReady) {
                if ((f.requireActivity() as HomeActivity).isMenuEnabled()) {
                    f.binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    f.binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            } else {
                f.binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
            }
        }
    }
}
