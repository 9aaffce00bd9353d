/*
 * Sets the received label as the text input layout's hint.
 */
package dashboard

import com.google.android.material.textfield.TextInputLayout

class SetHintAction(private val layout: TextInputLayout) : (String) -> Unit {
    override fun invoke(label: String) {
        layout.setHint(label)
    }
}
