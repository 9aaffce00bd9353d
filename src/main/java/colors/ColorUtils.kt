package colors

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlin.math.roundToInt

/**
 * Colour conversion for views: hex strings and Compose colours to ARGB ints.
 */
object ColorUtils {

    private val BARE_HEX = Regex("[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")

    /** ARGB of "#RRGGBB" or "#AARRGGBB" (the '#' may be left out) or a colour name; null when empty or unparsable. */
    fun argbOrNull(hex: String?): Int? {
        val value = hex?.trim().orEmpty()
        if (value.isEmpty()) return null
        return try {
            AndroidColor.parseColor(if (BARE_HEX.matches(value)) "#$value" else value)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** ARGB of a hex colour; an empty or unparsable one is black, so text stays readable. */
    fun toColorInt(hex: String?): Int = argbOrNull(hex) ?: AndroidColor.BLACK

    fun toColorInt(color: Color): Int = color.toArgb()

    /** The hex colour with its alpha replaced by [alpha] (0 transparent .. 1 opaque). */
    fun colorWithAlpha(hex: String, alpha: Float): Int =
        (toColorInt(hex) and 0x00FFFFFF) or ((alpha.coerceIn(0f, 1f) * 255).roundToInt() shl 24)
}
