package app.cdm.netapp.android.network.models.defaultData

/**
 * A tab of the home shell's bottom bar: the screen it opens (item_type, e.g. "home") and its label.
 */
data class BottomBarItem(
    val item_type: String = "",
    val item_name: String = ""
)
