/*
 * Stores each received string as the checkout field's user input, replacing any earlier value.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

class RadioFieldInputSetter(
    private val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(input: String) {
        field.userInput = input
    }
}
