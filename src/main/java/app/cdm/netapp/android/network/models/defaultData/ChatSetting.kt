package app.cdm.netapp.android.network.models.defaultData

/**
 * The chat link of the profile screen.
 */
data class ChatSetting(
    val showChatLinkInProfile: Int = 0,
    val chatLinkTextInProfile: String? = null,
    val chatLinkIconNameInProfile: String? = null
)
