/*
 * Opens ShippingDetailsFragment in edit mode, forwarding the address form's checkout flags as
 * arguments.
 */
package dashboard

import android.os.Bundle

class OpenShippingFormAction(private val fragment: AddressFormFragment) : () -> Unit {
    override fun invoke() {
        // This local shadows the property; this.fragment is the address form that supplies flags
        // and navigation.
        val fragment = ShippingDetailsFragment()
        val bundle = Bundle()
        // The argument keys match those sent to the billing form.
        bundle.putBoolean("from_cart_screen", this.fragment.fromCartScreen)
        bundle.putBoolean(
            "update_profile_in_checkout",
            this.fragment.updateProfileInCheckout
        )
        bundle.putBoolean(
            "radio_default_selection",
            this.fragment.radioDefaultSelection
        )
        bundle.putBoolean("is_edit_address", true)
        fragment.arguments = bundle
        this.fragment.navigateTo(fragment)
    }
}
