/*
 * Callback that sets each received string as the hint of a text input layout.
 */
package dashboard

import com.google.android.material.textfield.TextInputLayout

class TextInputHintSetter(private val layout: TextInputLayout) : (String) -> Unit {
    override fun invoke(hint: String) {
        layout.hint = hint
    }
}
