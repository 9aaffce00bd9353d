package app.cdm.netapp.android.network.models.commonModel

/**
 * WordPress rendered title.
 */
data class Title(
    val rendered: String
)
