package app.cdm.netapp.android.network.models.commonModel

/**
 * WordPress rendered excerpt.
 */
data class Excerpt(
    val protected: Boolean,
    val rendered: String
)
