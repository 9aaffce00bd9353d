package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * A category of a product.
 */
data class Category(
    val id: Int = 0,
    val slug: String = "",
    val name: String = ""
)
