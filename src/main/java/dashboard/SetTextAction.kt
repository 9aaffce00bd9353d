package dashboard

import android.widget.TextView
import kotlin.jvm.internal.Lambda

// Custom class to implement the action for setText
class SetTextAction(private val textView: TextView) : Lambda<Unit>(1), Function1<String, Unit> {
    /**
     * Each call replaces the TextView's text with the given string.
     */
    override fun invoke(text: String) {
        textView.text = text
    }
}
