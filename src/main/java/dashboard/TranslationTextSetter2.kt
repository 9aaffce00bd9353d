/*
 * A single-String function object that sets the translation it receives as the text of textView.
 */
package dashboard

import android.widget.TextView
import kotlin.jvm.internal.Lambda

class TranslationTextSetter2(val textView: TextView) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(translation: String) {
        textView.text = translation
    }
}
