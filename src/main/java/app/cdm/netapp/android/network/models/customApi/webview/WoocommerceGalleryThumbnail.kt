/*
 * Holds one thumbnail image's file name, file size, pixel dimensions, MIME type and source URL.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class WoocommerceGalleryThumbnail(
    val file: String,
    val filesize: Int,
    val height: Int,
    val mime_type: String,
    val source_url: String,
    val width: Int
)
