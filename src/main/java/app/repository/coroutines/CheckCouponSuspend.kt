/*
 * Checks a coupon using only endpoint and token-free headers, because no body is sent.
 */
package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.cart.CouponModelElement

suspend fun ApplyCouponRepository.checkCoupon(
    endpoint: String
): Resource<CouponModelElement> = safeApiCall {
    apiService.checkCoupon(endpoint,
        headers = buildHeaders())
}
