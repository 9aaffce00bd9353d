/*
 * Holds an image's camera and descriptive metadata as read-only values; MediaDetails nests one in
 * its image_meta field.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class ImageMeta(
    val aperture: String,
    val camera: String,
    val caption: String,
    val copyright: String,
    val created_timestamp: String,
    val credit: String,
    val focal_length: String,
    val iso: String,
    val keywords: List<Any>,
    val orientation: String,
    val shutter_speed: String,
    val title: String
)
