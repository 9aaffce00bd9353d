package app.repository.coroutines

import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.cdm.netapp.android.network.models.rewards.RewardDiscountModel

/**
 * Named arguments keep url, headers and the discount model from being swapped in this call.
 */
suspend fun effectiveDiscountContinuation(
    repository: RewardsRepository,
    url: String,
    discountModel: EffectiveRewardsDiscountModel
): ArrayList<RewardDiscountModel> {
    return repository.apiService.getEffectiveDiscount(
        url = url,
        headers = repository.buildHeaders(),
        discountModel = discountModel
    )
}
