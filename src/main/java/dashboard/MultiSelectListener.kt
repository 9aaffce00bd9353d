package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

/** Stores a multiselect field's picks on the field, joined with ","; none gives "". */
class MultiSelectListener(private val field: CustomCheckoutField) : (List<String>) -> Unit {
    override fun invoke(selected: List<String>) {
        field.userInput = selected.joinToString(",")
    }
}
