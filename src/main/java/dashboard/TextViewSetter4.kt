/*
 * Sets each received string as the wrapped TextView's text.
 */
package dashboard

import android.widget.TextView

internal class TextViewSetter4(
    private val view: TextView,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        view.text = it
    }
}
