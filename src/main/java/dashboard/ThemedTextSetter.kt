package dashboard

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import config.AppConfig
import theme.UiMode

internal class ThemedTextSetter(
    private val owner: CartFragment,
) : Function1<String, Unit> {
    /**
     * The text needs both braces. Indices are taken before the braces are stripped, so the end
     * moves back by the removed opening brace. A missing brace yields a negative index, which
     * setSpan rejects.
     */
    override fun invoke(translation: String) {
        val cleanText = translation.replace("{", "").replace("}", "")
        val spannable = SpannableString(cleanText)
        val start = translation.indexOf("{")
        val end = translation.indexOf("}") - 1
        val isDark = AppConfig.themeMode == UiMode.DARK
        // Dark mode also greys the whole label and gives the span a white highlight. Light mode
        // uses a dark grey.
        if (isDark) {
            owner.binding.labelSeven.setTextColor(Color.parseColor("#808080"))
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        } else {
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        owner.binding.labelSeven.text = spannable
    }
}
