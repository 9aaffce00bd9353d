package app.cdm.netapp.android.network.models.defaultData

/**
 * A monetization (plan) entry.
 */
data class AppMonetizationDataItem(
    val id: String? = null,
    val title: String? = null
)
