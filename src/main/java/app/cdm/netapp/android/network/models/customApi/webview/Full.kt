package app.cdm.netapp.android.network.models.customApi.webview

/**
 * The full-size variant, with the same fields as Thumbnail.
 */
data class Full(
    val file: String,
    val filesize: Int,
    val height: Int,
    val mime_type: String,
    val source_url: String,
    val width: Int
)
