/*
 * Builds the address screen in Compose from the fragment's current state. Both cards are always
 * drawn, and the checkout controls appear only when the fragment came from the cart. Taps go to
 * action objects built on the fragment, or straight into the activity's CheckoutViewModel, so the
 * fragment and later checkout steps see the same values. AddressCard is the layout both cards
 * share: it trims each line and drops blank ones.
 */
package dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import theme.ThemeColors

/**
 * The address screen's cards: billing, then shipping, each a heading over its lines (or "No address" when missing)
 * with Edit opening its form. In the checkout, the login prompt and the sign-up choice (as the store's settings say), the
 * ship-to-billing toggle and Continue (the form's check) follow.
 */
@Composable
fun AddressContent(billing: Billing?, shipping: Shipping?, fragment: AddressFormFragment) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Billing has eight candidate lines. City, state and postcode share one line with nulls
        // left out, so city "Leeds", a null state and postcode "LS1" give "Leeds LS1". A missing
        // billing passes null, and the card shows the no-address text.
        AddressCard(fragment.getString(R.string.billing_address),
            billing?.let { listOf("${it.first_name.orEmpty()} ${it.last_name.orEmpty()}", it.company, it.address_1, it.address_2,
                listOfNotNull(it.city, it.state, it.postcode).joinToString(" "), it.country, it.email, it.phone) },
            fragment, OpenBillingFormAction(fragment))
        // Shipping uses the same layout without the email and phone lines.
        AddressCard(fragment.getString(R.string.shipping_address),
            shipping?.let { listOf("${it.first_name.orEmpty()} ${it.last_name.orEmpty()}", it.company, it.address_1, it.address_2,
                listOfNotNull(it.city, it.state, it.postcode).joinToString(" "), it.country) },
            fragment, OpenShippingFormAction(fragment))
        if (fragment.fromCartScreen) {
            if (fragment.isLoginPromptShown) TextButton({ fragment.navigateTo(LoginFragment()) }) { Text(fragment.getString(R.string.checkout_login_prompt)) }
            // Sign-up sets the checkout's loading flag: the fields step's Continue then registers the guest (ClickHandler kind 0)
            if (fragment.isSignupOffered) {
                // Starts checked only when the checkout's loading flag is exactly true; a null
                // flag counts as unchecked.
                val signup = remember { mutableStateOf(fragment.getCheckoutViewModel().loading.value == true) }
                // The Checkbox has no click handler, so the row's tap flips the local state and
                // writes the same value to the shared flag, keeping the two in step.
                Row(Modifier.clickable { signup.value = !signup.value; fragment.getCheckoutViewModel().loading.value = signup.value },
                    verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(signup.value, null)
                    Text(fragment.getString(R.string.create_account), color = ThemeColors.textPrimary())
                }
            }
            // Starts from the fragment's radioDefaultSelection, and the state object itself is
            // handed to the row's action.
            val sameAsBilling = remember { mutableStateOf(fragment.radioDefaultSelection) }
            Row(Modifier.clickable(onClick = ToggleDefaultSelectionAction(fragment, sameAsBilling)), verticalAlignment = Alignment.CenterVertically) {
                RadioButton(sameAsBilling.value, null)
                Text(fragment.getString(R.string.same_as_billing), color = ThemeColors.textPrimary())
            }
            // Passes the addresses this composition was drawn with.
            Button(ValidateAddressFormAction(billing, shipping, fragment), Modifier.fillMaxWidth()) { Text(fragment.getString(R.string.continue_)) }
        }
    }
}

@Composable
private fun AddressCard(title: String, lines: List<String?>?, fragment: Fragment, edit: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = ThemeColors.textPrimary(), fontSize = 16.sp, fontWeight = FontWeight.Medium)
            TextButton(edit) { Text(fragment.getString(R.string.edit)) }
        }
        // A null list (a missing address) and a list of only blank lines both end up empty here.
        val shown = lines?.map { it?.trim().orEmpty() }?.filter { it.isNotEmpty() }.orEmpty()
        // An empty result shows a single no-address line instead.
        for (line in shown.ifEmpty { listOf(fragment.getString(R.string.no_address)) }) Text(line, color = ThemeColors.secondaryTextColor(), fontSize = 14.sp)
    }
}
