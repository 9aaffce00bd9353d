package app.cdm.netapp.android.network.models.userProfile

/**
 * A customer profile.
 */
data class UserProfileData(
    val id: Int = 0,
    val first_name: String? = null,
    val last_name: String? = null,
    val username: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val ams_wishlist: ArrayList<String>? = null,
    val name: String = "",
    val email: String = "",
    val ams_rewards_points_balance: Int = 0
)
