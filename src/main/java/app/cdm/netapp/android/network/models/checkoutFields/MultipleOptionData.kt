package app.cdm.netapp.android.network.models.checkoutFields

/**
 * An option of a select or radio checkout field.
 */
data class MultipleOptionData(
    val name: String? = null,
    var isSelected: Boolean = false
)
