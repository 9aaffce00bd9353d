package extensions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import utils.AppLog

/** A short toast with the message. */
fun Fragment.showToastMessage(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/** Plain text of a store text (ViewUtils.clean). */
fun cleanText(text: String?): String = ViewUtils.clean(text)

fun String?.toDisplayText(): String = ViewUtils.clean(this)

fun toRating(text: String?): Float = ViewUtils.toFloatValue(text)

fun String?.toFloatValue(): Float = ViewUtils.toFloatValue(this)

fun ImageView.loadImage(url: String?) = ViewUtils.loadImage(this, url)

fun ImageView.setImageUrl(url: String?) = ViewUtils.loadImage(this, url)

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View.showIf(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View.setVisibleIf(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun TextView.setOldPriceText(price: String) = ViewUtils.setPricesAsync(this, price)

fun TextView.strike(price: String) = ViewUtils.setPricesAsync(this, price)

fun Int.isTrue(): Boolean = ViewUtils.isEnabled(this)

fun formatDecimal(number: Any?, format: String): Double = ViewUtils.formatNumber(number, format)

fun logDebug(message: String) = AppLog.d("Debug", message)

/**
 * The reward points earned on an amount, rounded as the store's points setting says: "floor",
 * "ceil", else to the nearest whole point.
 */
fun calculatePoints(rounding: String?, amount: Double): Int = when (rounding) {
    "floor" -> floor(amount).toInt()
    "ceil" -> ceil(amount).toInt()
    else -> amount.roundToInt()
}
