package app.repository.coroutines

import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel

/**
 * Named arguments keep userId, headers and the discount model from being swapped in this call.
 */
suspend fun effectiveDiscountContinuation(
    repository: RewardsRepository,
    userId: String,
    discountModel: EffectiveRewardsDiscountModel
): EffectiveRewardsDiscountResponse {
    return repository.apiService.getEffectiveDiscount(
        userId = userId,
        headers = repository.buildHeaders(),
        discountModel = discountModel
    )
}
