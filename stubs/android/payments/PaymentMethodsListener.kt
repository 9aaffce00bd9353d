// Stand-in for the maker's UI library: the payment list's continue tap, with the picked method.
package payments

interface PaymentMethodsListener {
    /** The picked method, or an item with an empty id when none is picked. */
    fun onPaymentMethodSelected(item: PaymentMethodItem)
}
