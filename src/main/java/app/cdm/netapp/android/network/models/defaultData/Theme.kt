package app.cdm.netapp.android.network.models.defaultData

/**
 * The app's look and feature settings.
 */
data class Theme(
    val dashboard_screen: DashboardScreen? = null,
    val app_settings: AppSettings? = null,
    val base_style: BaseStyle? = null,
    val app_monetization: AppMonetization? = null,
    val subscription_add_ons: SubscriptionAddOns? = null,
    /** The home shell's bottom tabs, in order. */
    val bottom_menu: List<BottomBarItem>? = null
)
