package work.util

import androidx.compose.ui.text.font.FontFamily

/**
 * The font families the Compose screens draw text in.
 */
object AppFonts {
    /** Field and heading text. */
    val primaryFont: FontFamily = FontFamily.SansSerif
    /** Labels and button text. */
    val secondaryFont: FontFamily = FontFamily.Default
    val defaultFamily: FontFamily = FontFamily.Default
}
