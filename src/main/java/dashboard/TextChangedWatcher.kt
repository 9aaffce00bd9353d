/*
 * TextWatcher that hands the full current text to a callback after each edit.
 */
package dashboard

import android.text.Editable
import android.text.TextWatcher

class TextChangedWatcher(private val callback: (String) -> Unit) : TextWatcher {
    /**
     * Left empty, because only the finished text is passed on.
     */
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    /**
     * Only this hook acts; a null Editable skips the callback.
     */
    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            callback(it.toString())
        }
    }
}
