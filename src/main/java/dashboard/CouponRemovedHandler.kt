/*
 * Handles the result of removing a coupon from the cart. On success it drops the coupon from the
 * cart view model's applied list, then either refreshes that list or hides it, and rebuilds the
 * discount label and totals from the coupons left. On failure it clicks the apply-coupon card
 * instead.
 */
package dashboard

import android.text.Html
import android.view.View

import app.cdm.netapp.android.network.models.cart.CouponModelElement
import utils.NetworkUtils

class CouponRemovedHandler(private val fragment: CartFragment) : (CouponModelElement, Boolean) -> Unit {

    override fun invoke(
        couponApplied: CouponModelElement,
        status: Boolean
    ) {
        if (status) {
            fragment.getCartViewModel().appliedCoupons.remove(couponApplied)
            if (fragment.getCartViewModel().appliedCoupons.size > 0) {
                fragment.appliedAdapter.notifyDataSetChanged()
            } else {
                // With no coupons left, the remove icon is clicked and the applied list is swapped
                // for the apply card.
                fragment.binding.ivRemoveCoupon.performClick()
                fragment.binding.rvAppliedCoupons.visibility = View.GONE
                fragment.binding.cvApplyCoupon.visibility = View.VISIBLE
            }
            // The discount is the sum of the remaining coupons' amounts, e.g. amounts "5" and
            // "2.5" give 7.5, shown as a minus sign before the formatted price.
            var couponDiscount = 0.0
            for (coupon in fragment.getCartViewModel().appliedCoupons) {
                couponDiscount += coupon.amount?.toDouble()!!
            }
            fragment.binding.tvCouponDiscount.text =
                Html.fromHtml("-${NetworkUtils.formatPrice(couponDiscount.toString(), fragment.settingsData, Html.fromHtml(fragment.defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString())}", Html.FROM_HTML_MODE_COMPACT)
            fragment.updateTotals()
        } else {
            CartFragment.bindingOf(fragment).cvApplyCoupon.performClick()
        }
    }
}
