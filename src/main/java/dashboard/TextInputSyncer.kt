/*
 * Puts the string into the TextInputEditText first, then passes the same string to the wrapped
 * listener.
 */
package dashboard

import com.google.android.material.textfield.TextInputEditText

class TextInputSyncer(
    private val editText: TextInputEditText,
    private val listener: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(p1: String) {
        editText.setText(p1)
        listener(p1)
    }

}
