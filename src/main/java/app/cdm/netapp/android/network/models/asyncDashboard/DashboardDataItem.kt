package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * One home section: its type, style and items (products, posts, pages or categories).
 */
data class DashboardDataItem(
    val item_type: String? = null,
    val enable: Int = 0,
    val label: String? = null,
    val position: Int = 0,
    val style: Style = Style(),
    val value: ArrayList<Value> = ArrayList(),
    val action_for_more: String? = null,
    val more_info_link_value: String? = null
)
