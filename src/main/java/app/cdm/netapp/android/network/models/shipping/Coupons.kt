package app.cdm.netapp.android.network.models.shipping

/**
 * A coupon applied to the cart.
 */
class Coupons {
    var amount: String? = null
    var code: String? = null
}
