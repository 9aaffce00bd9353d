/*
 * Displays the received message in the given text view.
 */
package dashboard

import android.widget.TextView

class SetTextAction2(private val view: TextView) : (String) -> Unit {
    override fun invoke(message: String) {
        view.setText(message)
    }
}
