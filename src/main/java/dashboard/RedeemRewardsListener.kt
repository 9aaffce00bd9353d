package dashboard

/** The redeem view's calls back into its screen. */
interface RedeemRewardsListener {
    /** The amount [points] are worth, as shown under the field. */
    fun getAmountForPoints(points: String): String

    /** The redeem button, with the entered text. */
    fun onPointsEntered(pointsEntered: String)

    fun onCartUpdated()
}
