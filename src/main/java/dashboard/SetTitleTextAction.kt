/*
 * Shows the received text as the order details fragment's title.
 */
package dashboard

class SetTitleTextAction(private val fragment: OrderDetailsFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        fragment.binding.tvTitle.setText(text)
    }
}
