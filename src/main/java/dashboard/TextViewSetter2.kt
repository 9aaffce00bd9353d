/*
 * A single-String function object that writes the text it receives into textView.
 */
package dashboard

import android.widget.TextView
import kotlin.jvm.internal.Lambda

class TextViewSetter2( val textView: TextView ) : Lambda<Unit>(1), (String) -> Unit {
    override operator fun invoke(it: String) {
        textView.setText(it)
    }
}
