/*
 * Gives each named image size its own variant record inside MediaDetails.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class Sizes(
    val full: Full,
    val thumbnail: Thumbnail,
    val woocommerce_gallery_thumbnail: WoocommerceGalleryThumbnail
)
