/*
 * Function object that writes each received string into the wrapped Button's text.
 */
package dashboard

import android.widget.Button

class ButtonTextSetter(private val button: Button) : (String) -> Unit {
    override fun invoke(value: String) {
        button.text = value
    }
}
