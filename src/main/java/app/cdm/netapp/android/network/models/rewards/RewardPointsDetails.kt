package app.cdm.netapp.android.network.models.rewards

/**
 * The points applied on the rewards screen.
 */
class RewardPointsDetails {
    var appliedPoints: Int = 0
}
