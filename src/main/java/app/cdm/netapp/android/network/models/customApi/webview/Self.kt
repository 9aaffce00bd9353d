/*
 * A single link entry carrying only its href, listed in Links.self.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class Self(
    val href: String
)
