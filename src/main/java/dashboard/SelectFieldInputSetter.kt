/*
 * Callback that stores the text chosen for a checkout field as that field's user input.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

class SelectFieldInputSetter(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(userInput: String) {
        field.userInput = userInput
    }
}
