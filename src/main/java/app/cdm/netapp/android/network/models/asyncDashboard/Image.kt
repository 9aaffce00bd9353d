package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * A product image; selected marks the one shown.
 */
data class Image(
    val id: Int = 0,
    val src: String = "",
    val medium: String? = null,
    val thumbnail: String = "",
    var selected: Boolean = false
)
