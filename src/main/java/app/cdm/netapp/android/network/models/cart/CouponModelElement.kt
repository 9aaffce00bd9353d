package app.cdm.netapp.android.network.models.cart

/**
 * A coupon as the store answers it.
 */
data class CouponModelElement(
    val id: Int? = null,
    val code: String? = null,
    val amount: String? = null,
    val discount_type: String? = null,
    val free_shipping: Boolean? = null
)
