/*
 * Writes each received string into the order details footer text view.
 */
package dashboard

class TranslationTextSetter(
    private val fragment: OrderDetailsFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.binding.listFooter.text = it
    }
}
