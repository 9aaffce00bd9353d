package app.cdm.netapp.android.network.models.checkoutFields

import android.content.Context

/**
 * A checkout field; userInput holds what the customer typed.
 */
data class CustomCheckoutField(
    val field_name: String? = null,
    val label: String? = null,
    val type: String? = null,
    val placeholder: String? = null,
    val options: List<String>? = null,
    val required: Boolean? = null,
    var userInput: String? = null,
    val isEnabled: Boolean = false,
    val isDefaultField: Boolean = false
) {
    /** The field's label (its name when it has none) and input type. */
    fun getCustomField(context: Context) = CustomField(label ?: field_name.orEmpty(), type)

    data class CustomField(val fieldName: String, val fieldType: String?)
}
