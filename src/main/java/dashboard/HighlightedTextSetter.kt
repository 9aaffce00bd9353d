package dashboard

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.binding.MainTabsBinding

internal class HighlightedTextSetter(
    private val owner: ProductDetailFragment,
) : Function1<String, Unit> {
    override fun invoke(translation: String) {
        val cleaned = translation.replace("{", "").replace("}", "")
        val spannable = SpannableString(cleaned)
        // Indices come from the text that still has braces (the end less the removed opening
        // brace), and both braces are required. A missing one gives a negative index, which
        // setSpan rejects. rewardsColorHex must also be a colour string that Color.parseColor
        // accepts, or it throws.
        val start = translation.indexOf("{")
        val end = translation.indexOf("}") - 1
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor(owner.rewardsColorHex)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (owner.binding as MainTabsBinding).tvRewardsMessage.text = spannable
    }
}
