/*
 * One reply link entry, listed in Links.replies, with a target href and an embeddable flag.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class Reply(
    val embeddable: Boolean,
    val href: String
)
