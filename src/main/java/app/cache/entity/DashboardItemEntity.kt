/*
 * Holds one dashboard item with its style and values; as a plain class it compares by identity,
 * not by fields.
 */
package app.cache.entity

import app.cdm.netapp.android.network.models.asyncDashboard.Style
import app.cdm.netapp.android.network.models.asyncDashboard.Value

class DashboardItemEntity(
    val itemType: String,
    val itemId: Int,
    val label: String,
    val position: String,
    val style: Style,
    val values: MutableList<Value>
)
