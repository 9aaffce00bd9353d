package app.cdm.netapp.android.network.models.commonModel

/**
 * WordPress rendered content; rendered may be absent.
 */
data class Content(
    val protected: Boolean,
    val rendered: String?
)
