package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Stores typed text on the field object, replacing any earlier input.
 */
class CheckoutFieldInputSetter5(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(userInput: String) {
        field.userInput = userInput
    }
}
