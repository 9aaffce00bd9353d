package app.cdm.netapp.android.network.models.defaultData

/**
 * The app settings by area.
 */
data class AppSettings(
    val product_settings: ProductSettings? = null,
    val cms_settings: CmsSettings? = null,
    val general_settings: GeneralSettings? = null,
    val post_settings: PostSettings? = null,
    val checkout_settings: CheckoutSettings? = null,
    val app_social_links: AppSocialLinks? = null
)
