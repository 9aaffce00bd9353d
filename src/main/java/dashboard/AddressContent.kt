package dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import theme.ThemeColors

/** The address screen's cards: billing, then shipping, each a heading over its lines (or "No address" when missing). */
@Composable
fun AddressContent(billing: Billing?, shipping: Shipping?, fragment: AddressFragment) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        AddressCard(fragment.getString(R.string.billing_address),
            billing?.let { listOf("${it.first_name.orEmpty()} ${it.last_name.orEmpty()}", it.company, it.address_1, it.address_2,
                listOfNotNull(it.city, it.state, it.postcode).joinToString(" "), it.country, it.email, it.phone) },
            fragment.getString(R.string.no_address))
        AddressCard(fragment.getString(R.string.shipping_address),
            shipping?.let { listOf("${it.first_name.orEmpty()} ${it.last_name.orEmpty()}", it.company, it.address_1, it.address_2,
                listOfNotNull(it.city, it.state, it.postcode).joinToString(" "), it.country) },
            fragment.getString(R.string.no_address))
    }
}

@Composable
private fun AddressCard(title: String, lines: List<String?>?, empty: String) {
    Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Text(title, color = ThemeColors.primaryTextColor(), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        val shown = lines?.map { it?.trim().orEmpty() }?.filter { it.isNotEmpty() }.orEmpty()
        for (line in shown.ifEmpty { listOf(empty) }) Text(line, color = ThemeColors.secondaryTextColor(), fontSize = 14.sp)
    }
}
