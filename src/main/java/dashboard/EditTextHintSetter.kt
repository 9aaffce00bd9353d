/*
 * Function object that sets each received string as the hint of its EditText.
 */
package dashboard

import android.widget.EditText

class EditTextHintSetter(private val editText: EditText) : (String) -> Unit {
    override fun invoke(p1: String) {
        editText.hint = p1
    }

}
