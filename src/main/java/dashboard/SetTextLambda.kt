package dashboard

import android.widget.TextView

/**
 * Lambda function to set the text of the TextView.
 */
class SetTextLambda(val textView: TextView) : (String) -> kotlin.Unit {
    /**
     * Fits any (String) -> Unit callback, replacing the view's text.
     */
    override operator fun invoke(value: String) {
        textView.text = value
    }
}
