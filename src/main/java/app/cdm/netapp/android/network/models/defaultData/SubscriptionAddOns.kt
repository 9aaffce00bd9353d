package app.cdm.netapp.android.network.models.defaultData

/**
 * The add-ons of the app's plan.
 */
data class SubscriptionAddOns(
    val white_label_feature: AddOn? = null,
    val customer_support_modules: CustomerSupportModules? = null
)
