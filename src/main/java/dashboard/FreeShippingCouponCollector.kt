/*
 * Observer that copies each coupon flagged free_shipping into the shared freeShippingCoupons list,
 * keeping only its amount and code. Every emission appends and nothing is cleared, so a coupon
 * seen in two emissions is added twice.
 */
package dashboard

import androidx.lifecycle.Observer
import app.cdm.netapp.android.network.models.cart.CouponModelElement
import app.cdm.netapp.android.network.models.shipping.Coupons

class FreeShippingCouponCollector(
    private val freeShippingCoupons: ArrayList<Coupons>
) : Observer<ArrayList<CouponModelElement>> {
    override fun onChanged(value: ArrayList<CouponModelElement>) {
        val response = value
        (0 until response.size).forEach { i ->
            if (response[i].free_shipping!!) {
                val coupon = Coupons()
                coupon.amount =response[i].amount!!
                coupon.code =response[i].code!!
                freeShippingCoupons.add(coupon)

            }
        }
    }

}
