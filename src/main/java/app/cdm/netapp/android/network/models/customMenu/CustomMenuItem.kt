package app.cdm.netapp.android.network.models.customMenu

/**
 * One item of a WordPress menu, with its sub-items nested in children.
 */
data class CustomMenuItem(
    val ID: Int,
    val children: List<CustomMenuItem>,
    val `object`: String,
    val object_id: String,
    val post_type: String,
    val title: String,
    val type: String,
    val url: String
)
