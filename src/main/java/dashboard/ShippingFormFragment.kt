package dashboard

/**
 * The checkout's shipping step after the billing form (shipping enabled): the shipping form, starting from the
 * copy of the billing address that [BillingDetailsFragment.saveAndNavigate] stored.
 */
class ShippingFormFragment : ShippingDetailsFragment()
