package app.cdm.netapp.android.network.models.defaultData

/**
 * The store's social links.
 */
data class AppSocialLinks(
    val facebook: String? = null,
    val google: String? = null,
    val linkedin: String? = null,
    val instagram: String? = null,
    val twitter: String? = null,
    val pintrest: String? = null,
    val youtube: String? = null,
    val tumblr: String? = null
)
