package extensions

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import java.util.Locale
import utils.AppLog

/** The view and text helpers the screens share; the `extensions` functions call these. */
object ViewUtils {

    /** A debug log line tagged with the caller's class name. */
    fun logMessage(source: Any, message: String) = AppLog.d(source.javaClass.simpleName, message)

    /** Shows the view, or removes it from the layout. */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hasItems(list: List<*>?): Boolean = !list.isNullOrEmpty()

    /** Loads the image at the URL into the view (Coil); nothing for an empty URL. */
    fun loadImage(view: ImageView, url: String?) {
        if (!url.isNullOrEmpty()) view.load(url)
    }

    /** A text from the store as plain text: HTML tags and entities decoded, trimmed. */
    fun clean(text: String?): String =
        Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString().trim()

    /** A struck-through old price. */
    fun setPricesAsync(view: TextView, price: String) {
        view.text = price
        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /** The store's 0/1 flags: 1 is on. */
    fun isEnabled(flag: Int?): Boolean = flag == 1

    /** A rating or amount text as a Float; 0 when it isn't a number. */
    fun toFloatValue(text: String?): Float = text?.trim()?.toFloatOrNull() ?: 0f

    /** A number (or numeric text) rounded by the format, e.g. "%.1f": 3.67 gives 3.7; 0 when not a number. */
    fun formatNumber(number: Any?, format: String): Double {
        val value = (number as? Number)?.toDouble() ?: number?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        return String.format(Locale.US, format, value).toDouble()
    }
}
