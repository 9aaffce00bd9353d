/*
 * Validates the address form before checkout. Billing fields are checked in order, and the first
 * empty one shows a single error toast and stops the checks; shipping is checked the same way only
 * after billing passes. Whatever the outcome, the checkout view model's form-valid flag is then
 * set from the fragment's flags, and navigation to CheckoutFieldsFragment happens only when every
 * check passed.
 */
package dashboard

import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import toast.ToastUtils

class ValidateAddressFormAction(
    private val billing: Billing?,
    private val shipping: Shipping?,
    private val fragment: AddressFormFragment
) : () -> Unit {
    override fun invoke() {
        var b: Boolean
        // Null and empty strings both count as missing, and only the first missing billing field
        // is reported.
        when {
            // A missing billing object counts as valid.
            billing == null -> b = true
            billing.first_name.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.first_name)
                ).show()
            }
            billing.last_name.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.last_name)
                ).show()
            }
            billing.email.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.email_empty)
                ).show()
            }
            billing.phone.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.enter_phonenumber)
                ).show()
            }
            billing.country.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.billing_country)
                ).show()
            }
            billing.address_1.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.billing_address)
                ).show()
            }
            billing.city.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.blilling_city)
                ).show()
            }
            billing.state.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.billing_state)
                ).show()
            }
            billing.postcode.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.billing_zipcode)
                ).show()
            }
            else -> b = true
        }
        // Shipping is only checked when billing data is present and complete
        val bool = when {
            // A null billing result passes b (true) through unchanged, so shipping is not checked
            // in that case either.
            billing == null || !b -> b
            // A missing shipping object keeps the billing result.
            shipping == null -> b
            // Shipping has no email or phone checks, and its name checks reuse the billing error
            // strings.
            shipping.first_name.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.first_name)
                ).show()
                b
            }
            shipping.last_name.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.last_name)
                ).show()
                b
            }
            shipping.country.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.shipping_country)
                ).show()
                b
            }
            shipping.address_1.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.enter_shipping_address)
                ).show()
                b
            }
            shipping.city.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.shipping_city)
                ).show()
                b
            }
            shipping.state.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.shipping_state)
                ).show()
                b
            }
            shipping.postcode.isNullOrEmpty() -> {
                b = false
                ToastUtils.error(
                    fragment.requireContext(),
                    fragment.getString(R.string.shipping_zipcode)
                ).show()
                b
            }
            else -> b
        }
        // This flag ignores the field checks above. It is true only when billing is enabled and
        // the default selection is on, and it is written even when validation fails.
        fragment.getCheckoutViewModel().getFormValid().value =
            fragment.isBillingEnabled && fragment.radioDefaultSelection
        // For example, complete billing with an empty shipping city shows the shipping_city toast,
        // sets bool to false and stays on this screen.
        if (bool) {
            fragment.navigateTo(CheckoutFieldsFragment())
        }
    }
}
