/*
 * Stores the received text as the checkout field's user input.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

class SetUserInputAction(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
