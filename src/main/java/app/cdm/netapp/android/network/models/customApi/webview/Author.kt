package app.cdm.netapp.android.network.models.customApi.webview

/**
 * Like Reply, each entry carries an embeddable flag besides its href.
 */
data class Author(
    val embeddable: Boolean,
    val href: String
)
