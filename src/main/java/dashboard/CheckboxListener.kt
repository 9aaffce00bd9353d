package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

/** Stores a checkbox field's state on the field: "1" when checked, "" when not. */
class CheckboxListener(private val field: CustomCheckoutField) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        field.userInput = if (isChecked) "1" else ""
    }
}
