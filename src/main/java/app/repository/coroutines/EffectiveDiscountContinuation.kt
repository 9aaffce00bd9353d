package app.repository.coroutines

import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.cdm.netapp.android.network.models.rewards.RewardDiscountModel

/**
 * Named arguments keep userId, headers and the discount model from being swapped in this call.
 */
suspend fun effectiveDiscountContinuation(
    repository: RewardsRepository,
    userId: String,
    discountModel: EffectiveRewardsDiscountModel
): ArrayList<RewardDiscountModel> {
    return repository.apiService.getEffectiveDiscount(
        userId = userId,
        headers = repository.buildHeaders(),
        discountModel = discountModel
    )
}
