/*
 * Groups two link lists: collection holds Collection entries, and self holds Self entries, each
 * carrying one href.
 */
package app.cdm.netapp.android.network.models.productDetail

data class Links(
    val collection: List<Collection>,
    val self: List<Self>
)
