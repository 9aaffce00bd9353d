/*
 * Describes a stored media file: its name, file size, pixel dimensions, image metadata and
 * per-size variants.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class MediaDetails(
    val file: String,
    val filesize: Int,
    val height: Int,
    val image_meta: ImageMeta,
    val sizes: Sizes,
    val width: Int
)
