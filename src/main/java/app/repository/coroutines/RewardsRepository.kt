/*
 * Hands each Points & Rewards call to its continuation helper along with this repository; no
 * safeApiCall is applied here, so the result type is whatever the helper returns.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel
import base.BaseRepository

/**
 * The Points & Rewards calls.
 */
class RewardsRepository(
    val apiService: ApiService
) : BaseRepository() {
    suspend fun getPointsAndRewards(url: String) = rewardsPointsContinuation(this, url)

    suspend fun getEffectiveDiscount(url: String, model: EffectiveRewardsDiscountModel) =
        effectiveDiscountContinuation(this, url, model)
}
