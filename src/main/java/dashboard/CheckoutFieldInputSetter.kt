/*
 * Writes every string it is invoked with into the checkout field's userInput, so the last call
 * wins.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.internal.Lambda

class CheckoutFieldInputSetter(private val field: CustomCheckoutField
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(data: String) {
       field.userInput = data

    }
}
