// Stand-in for Material's package-private clear-text end-icon delegate (R8 name kc.f_2, Material's own
// ClearTextEndIconDelegate): the field it clears (i) and its icon refresh (q). ClickDispatcher's else branch is its click.
package kc

import android.view.View
import android.widget.EditText

class f_2(val i: EditText?, private val icon: View? = null) {
    /** Shows the clear icon only while the field has text. */
    fun q() {
        icon?.visibility = if (i?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
