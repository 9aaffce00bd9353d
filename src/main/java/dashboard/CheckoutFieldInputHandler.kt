/*
 * Writes each string it is called with into the wrapped checkout field's user input.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputHandler(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
