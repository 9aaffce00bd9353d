package app.cdm.netapp.android.network.models.customApi.webview

/**
 * The full-size variant, with the same fields as Thumbnail.
 */
typealias Full = Thumbnail
