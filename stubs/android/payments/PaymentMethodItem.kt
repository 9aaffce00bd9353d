// Stand-in for the maker's UI library: one payment method as its list shows it.
package payments

class PaymentMethodItem {
    var id: String = ""
    var title: String = ""
}
