package app.cdm.netapp.android.network.models.rewards

/**
 * A cart line of a points redemption.
 */
class LineItemsRewards {
    var product_id: String = ""
    var quantity: Int = 0
}
