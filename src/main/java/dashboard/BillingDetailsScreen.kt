package dashboard

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import theme.ThemeColors

/** Labels of the billing fields, in [Billing]'s order. */
private val billingLabels = listOf(R.string.first_name, R.string.last_name, R.string.company, R.string.email, R.string.phone,
    R.string.country, R.string.street_address, R.string.apartment, R.string.city, R.string.state, R.string.postcode)

/** Labels of the shipping fields, in [Shipping]'s order. */
internal val shippingLabels = listOf(R.string.first_name, R.string.last_name, R.string.company, R.string.country,
    R.string.street_address, R.string.apartment, R.string.city, R.string.state, R.string.postcode)

internal fun Fragment.isLoggedIn() =
    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

/** A form goes to the profile for a logged-in user outside the checkout, or in it with the update-profile toggle. */
internal fun Fragment.savesToProfile() = isLoggedIn() && (arguments?.getBoolean("from_cart_screen") != true ||
    arguments?.getBoolean("update_profile_in_checkout") == true)

/** The shown address: the local copy first, else the profile's. */
internal fun Fragment.currentShipping(): Shipping? = ApiData.instance!!.loadLocalShipping(requireContext())
    ?: ApiData.instance!!.getUserProfile(requireContext())?.shipping

/** One labelled text field per value, then [action] under a button. */
@Composable
internal fun AddressFields(labels: List<Int>, values: SnapshotStateList<String>, fragment: Fragment, action: () -> Unit) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        labels.forEachIndexed { i, label ->
            OutlinedTextField(values[i], { values[i] = it }, Modifier.fillMaxWidth().padding(bottom = 8.dp),
                label = { Text(fragment.getString(label), color = ThemeColors.secondaryTextColor()) })
        }
        Button(action, Modifier.fillMaxWidth().padding(top = 8.dp)) { Text(fragment.getString(R.string.save)) }
    }
}

/**
 * The billing form. Save sends it to the profile ([BillingDetailsFragment.saveBillingDetails]) or keeps it on the
 * device ([BillingDetailsFragment.saveAndNavigate]); the shipping fields passed along are the billing's with
 * radio_default_selection (ship to the billing address), else the current shipping address.
 */
@Composable
fun BillingDetailsScreen(fragment: BillingDetailsFragment) {
    val values = remember {
        val b = ApiData.instance!!.loadLocalBilling(fragment.requireContext())
            ?: ApiData.instance!!.getUserProfile(fragment.requireContext())?.billing ?: Billing()
        listOf(b.first_name, b.last_name, b.company, b.email, b.phone, b.country, b.address_1, b.address_2, b.city,
            b.state, b.postcode).map { it.orEmpty() }.toMutableStateList()
    }
    AddressFields(billingLabels, values, fragment) {
        val v = values
        val billing = Billing(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10])
        val s = fragment.currentShipping().takeUnless { fragment.arguments?.getBoolean("radio_default_selection") == true }
            ?: Shipping(v[0], v[1], v[2], v[5], v[6], v[7], v[8], v[9], v[10])
        val save = if (fragment.savesToProfile()) fragment::saveBillingDetails else fragment::saveAndNavigate
        save(billing, s.city.orEmpty(), s.state.orEmpty(), s.address_1.orEmpty(), s.address_2.orEmpty(),
            s.first_name.orEmpty(), s.last_name.orEmpty(), s.company.orEmpty(), s.country.orEmpty(), s.postcode.orEmpty())
    }
}
