package app.cdm.netapp.android.network.models.rewards

/**
 * The points a customer redeems against the cart lines.
 */
data class EffectiveRewardsDiscountModel(
    val userId: String,
    val points: String,
    val items: ArrayList<LineItemsRewards>
)
