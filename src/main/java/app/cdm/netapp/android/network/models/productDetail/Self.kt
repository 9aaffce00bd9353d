/*
 * Wraps a single href string and serves as the element type of the self list in Links.
 */
package app.cdm.netapp.android.network.models.productDetail

data class Self(
    val href: String
)
