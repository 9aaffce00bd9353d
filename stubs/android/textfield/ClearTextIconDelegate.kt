// Stand-in for Material's package-private clear-text end-icon delegate of a TextInputLayout: the field it
// clears and its icon refresh. ClickDispatcher's else branch is its click.
package textfield

import android.view.View
import android.widget.EditText

class ClearTextIconDelegate(val editText: EditText?, private val icon: View? = null) {
    /** Shows the clear icon only while the field has text. */
    fun refreshIcon() {
        icon?.visibility = if (editText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
