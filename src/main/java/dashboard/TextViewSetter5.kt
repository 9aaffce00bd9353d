/*
 * Sets each received string as the text of its TextView.
 */
package dashboard

import android.widget.TextView

class TextViewSetter5(private val textView: TextView) : (String) -> Unit {
    override fun invoke(p1: String) {
        textView.text = p1
    }

}
