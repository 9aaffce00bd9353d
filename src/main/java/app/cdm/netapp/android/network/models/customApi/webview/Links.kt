/*
 * Groups link lists by relation name, and each relation holds a list of entries such as Reply or
 * Self.
 */
package app.cdm.netapp.android.network.models.customApi.webview

data class Links(
    val about: List<About>,
    val author: List<Author>,
    val collection: List<Collection>,
    val replies: List<Reply>,
    val self: List<Self>
)
