package shipping

import app.cdm.netapp.android.network.models.shipping.ShippingMethod

/** A shipping option as the shipping step lists it: the store's method and its shown (translated) label. */
class ShippingSelection(val method: ShippingMethod) {
    var label: String = method.method_title.orEmpty()
}
