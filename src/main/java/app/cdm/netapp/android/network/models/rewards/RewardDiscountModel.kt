package app.cdm.netapp.android.network.models.rewards

/**
 * The discount that redeemed points give.
 */
data class RewardDiscountModel(
    val effective_discount_value: Double = 0.0
)
