/*
 * A single-string callback that stores each received value in the field's userInput, replacing
 * whatever was there before.
 */
package dashboard

import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.internal.Lambda

class CheckoutFieldDataSetter(
    private val field: CustomCheckoutField
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
