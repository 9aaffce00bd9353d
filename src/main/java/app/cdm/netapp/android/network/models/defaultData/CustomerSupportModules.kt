package app.cdm.netapp.android.network.models.defaultData

/**
 * The customer support add-on.
 */
data class CustomerSupportModules(
    val status: Int = 0,
    val data: List<SupportModule>? = null,
    val chatSetting: ChatSetting? = null
)
