package app.cdm.netapp.android.network.models.asyncDashboard

/**
 * A product attribute with its options (a variation's attribute has one option);
 * defaultSelectedValue is the option picked on screen.
 */
data class Attribute(
    val id: Int = 0,
    val name: String? = null,
    val options: List<String> = listOf(),
    val option: String? = null,
    var defaultSelectedValue: String = ""
)
