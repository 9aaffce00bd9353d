package app.cdm.netapp.android.network.models.order

import app.cdm.netapp.android.network.models.asyncDashboard.Image

/**
 * An order line.
 */
data class LineItem(
    val id: Int? = null,
    val product_id: Int? = null,
    val name: String? = null,
    val quantity: Int? = null,
    val total: String? = null,
    val image: Image? = null
)
