package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

/**
 * The cart's coupon check (its body is CheckCouponSuspend).
 */
class ApplyCouponRepository(
    val apiService: ApiService
) : BaseRepository()
