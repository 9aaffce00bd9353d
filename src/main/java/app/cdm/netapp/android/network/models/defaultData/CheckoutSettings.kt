package app.cdm.netapp.android.network.models.defaultData

/**
 * Checkout settings.
 */
data class CheckoutSettings(
    val show_update_profile_toogle_on_checkout: Int? = null
)
