package dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.cdm.netapp.android.network.models.checkoutFields.CustomCheckoutField

/**
 * A checkout field in Compose: its label, and its options while expanded (CheckoutFieldContent restarts it).
 */
class CheckoutFieldItem(private val field: CustomCheckoutField) {
    @Composable
    fun renderField(expanded: Boolean) {
        Column {
            Text(text = field.label ?: field.field_name.orEmpty())
            if (expanded) field.options?.forEach { Text(text = it) }
        }
    }
}
