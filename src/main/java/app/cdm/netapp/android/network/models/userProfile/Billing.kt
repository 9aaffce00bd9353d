package app.cdm.netapp.android.network.models.userProfile

/**
 * A billing address.
 */
data class Billing(
    val first_name: String? = null,
    val last_name: String? = null,
    val company: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val country: String? = null,
    val address_1: String? = null,
    val address_2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postcode: String? = null
)
