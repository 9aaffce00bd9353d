/*
 * Wraps a title whose only value is its rendered string.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class Title(
    val rendered: String
)
