package theme

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.AppData
import app.cdm.netapp.android.network.models.asyncDashboard.ColorStop
import app.cdm.netapp.android.network.models.defaultData.ColorObject
import background.ColorEntry
import background.SectionBackground
import colors.ColorUtils
import config.AppConfig

/**
 * The app's colours for the current theme mode: the theme's own colours from the default data
 * (AppConfig.defaultData), else the built-in light or dark palette.
 */
object ThemeColors {

    // Keys: theme colours (base_style) first, palette names as fallbacks.
    const val HEADING_COLOR_KEY = "header_secondary_color"
    const val HEADING_FALLBACK_KEY = "text"
    const val BUTTON_TEXT_COLOR_KEY = "button_text_color"
    const val BUTTON_TEXT_FALLBACK_KEY = "button_color"
    const val BASE_COLOR_KEY = "button_color"
    const val BASE_FALLBACK_KEY = "primary"
    const val LIGHT_SECTION_BG = "section_bg_light"
    const val DARK_SECTION_BG = "section_bg_dark"
    const val SECTION_BG_KEY = "section_bg"
    const val backgroundType = "background"
    const val defaultType = "default"
    const val textType = "text"

    private val LIGHT = mapOf(
        "text" to "#1A1A1A", "secondary_text" to "#6F6F6F", "background" to "#FFFFFF",
        "surface" to "#F7F7F7", "card" to "#FFFFFF", "border" to "#E3E6EA", "primary" to "#3064F9",
        "button_color" to "#3064F9", "on_primary" to "#FFFFFF", SECTION_BG_KEY to "#FFFFFF",
        LIGHT_SECTION_BG to "#FFFFFF", DARK_SECTION_BG to "#1E1E1E"
    )
    private val DARK = LIGHT + mapOf(
        "text" to "#FFFFFF", "secondary_text" to "#A0A0A0", "background" to "#121212",
        "surface" to "#1E1E1E", "card" to "#1E1E1E", "border" to "#333333", SECTION_BG_KEY to "#1E1E1E"
    )

    /** The theme mode (AppConfig.theme). */
    val themeMode: UiMode get() = AppConfig.theme
    private val isDark get() = AppConfig.theme == UiMode.DARK

    /** The theme data's colour under [key], or null when the theme lacks it or it is unreadable. */
    private fun themeValue(key: String): String? {
        val style = AppConfig.defaultData?.theme?.base_style ?: return null
        val hex = when (key) {
            BASE_COLOR_KEY -> style.button_color?.takeIf { it.isNotBlank() } ?: firstHex(style.button_color_object)
            BUTTON_TEXT_COLOR_KEY -> firstHex(style.button_text_color_object)
            HEADING_COLOR_KEY -> firstHex(style.header_secondary_color_object)
            else -> null
        }
        return hex?.takeIf { ColorUtils.argbOrNull(it) != null }
    }

    private fun firstHex(colorObject: ColorObject?) = colorObject?.app_data?.colors?.firstOrNull()?.hex

    private fun lookup(key: String) = themeValue(key) ?: (if (isDark) DARK else LIGHT)[key]

    private fun valid(hex: String?) = hex?.takeIf { ColorUtils.argbOrNull(it) != null }

    private fun color(hex: String?) = Color(ColorUtils.toColorInt(hex))

    private fun palette(key: String) = color(lookup(key))

    /** [hex] when readable, else the theme's or palette's colour under [key], else under [fallback]. */
    fun getColorString(key: String, fallback: String, hex: String?): String =
        valid(hex) ?: lookup(key) ?: lookup(fallback) ?: lookup("text")!!

    /** As getColorString, with the section's own colour [entry] first. */
    fun getColorEntry(key: String, fallback: String, entry: ColorEntry?, hex: String?): String =
        getColorString(key, fallback, valid(entry?.color) ?: hex)

    fun textColor(key: String, fallback: String, entry: ColorEntry?, hex: String?): Color =
        color(getColorEntry(key, fallback, entry, hex))

    /** [background] when it has colours, else a solid one in the key's colour. */
    fun getSectionBackground(key: String, fallback: String, background: SectionBackground): SectionBackground =
        if (!background.colors.isNullOrEmpty()) background
        else AppConfig.backgroundOf(getColorString(key, fallback, null), "1")

    fun sectionBackground(appData: AppData?) =
        getSectionBackground(backgroundType, SECTION_BG_KEY, AppConfig.toSectionBackground(appData))

    /** The theme's button colour object. */
    fun getEntry(): AppData? = AppConfig.defaultData?.theme?.base_style?.button_color_object?.app_data

    fun buttonBackground(appData: AppData?) =
        getSectionBackground(BASE_COLOR_KEY, BASE_FALLBACK_KEY, AppConfig.toSectionBackground(appData))

    /** A gradient over the style's colours, one colour as a solid fill, else [fallback] or the button colour. */
    fun buttonBrush(style: SectionBackground?, fallback: Color?): Brush {
        val stops = style?.colors.orEmpty().mapNotNull { valid(it.color) }.map(::color)
        return if (stops.size > 1) Brush.linearGradient(stops) else SolidColor(stops.firstOrNull() ?: fallback ?: primaryColor)
    }

    /** [model] when it has colours, else a gradient from [start] to [end]. */
    fun gradient(start: Color, end: Color, model: SectionBackground?): SectionBackground =
        model?.takeIf { !it.colors.isNullOrEmpty() }
            ?: AppConfig.toSectionBackground(AppData(listOf(ColorStop(hex(start), 0f), ColorStop(hex(end), 1f))))

    /** [dark] in the dark theme, [light] otherwise. */
    fun forTheme(dark: Color, light: Color) = if (isDark) dark else light
    fun solid(dark: Color, light: Color, color: Color?) = color ?: forTheme(dark, light)
    fun colorFromHex(dark: Color, light: Color, hex: String?) = valid(hex)?.let(::color) ?: forTheme(dark, light)
    fun contentColor(dark: Color, light: Color, entry: ColorEntry?) = colorFromHex(dark, light, entry?.color)
    fun colorOf(entry: ColorEntry?) = colorFromHex(palette("text"), palette("text"), entry?.color)

    private fun hex(color: Color) = String.format("#%08X", color.toArgb())

    /** The colour as an Android ColorLong (what core-ktx's Long.toColorInt reads). */
    private fun argbLong(color: Color) = android.graphics.Color.pack(color.toArgb())

    // Theme colours.
    val primaryColor: Color get() = color(getColorString(BASE_COLOR_KEY, BASE_FALLBACK_KEY, null))
    val secondaryColor: Color get() = color(getColorString(HEADING_COLOR_KEY, BASE_FALLBACK_KEY, null))
    val accentColor: Color get() = color(getColorString(BUTTON_TEXT_COLOR_KEY, "on_primary", null))
    fun accentColor1() = argbLong(primaryColor)
    fun accentColor2() = argbLong(secondaryColor)
    fun colorPositive() = argbLong(Color(0xFF2E7D32))

    // Mode colours from the palette.
    fun backgroundColor() = palette("background")
    fun surface() = palette("surface")
    fun surfaceColor() = argbLong(surface())
    fun cardBackground() = palette("card")
    fun borderColor() = palette("border")
    fun defaultColor() = lookup("border")!!
    fun textPrimary() = palette("text")
    fun secondaryTextColor() = palette("secondary_text")

    // Fixed colours.
    val white = Color.White
    val black = Color.Black
    val gray = Color(0xFF808080)
    val lightGray = Color(0xFFD3D3D3)
    val blue = Color(0xFF3064F9)
    val lightBlue = Color(0xFFA6BFFF)
    val red = Color(0xFFE53935)
    val darkGrey = Color(0xFF4A4A4A)
    val lightGrey = Color(0xFFBDBDBD)
    val paleGrey = Color(0xFFEEEEEE)
    val labelColorPrimary = Color(0xFFB0B0B0)
    val labelColorSecondary = Color(0xFF6F6F6F)
    val darkBackground = Color(0xFF121212)
    val lightBackground = Color.White
    val darkCard = Color(0xFF1E1E1E)
    val lightSectionColor = Color(0xFFF7F7F7)
    val darkRowColor = Color(0xFF262626)
    val darkBorder = Color(0xFF333333)
    val lightBorder = Color(0xFFE3E6EA)
    val darkSecondaryText = Color(0xFFA0A0A0)
    val lightTextColor = Color(0xFF1A1A1A)
    val darkHintColor = Color(0xFF8A8A8A)
    val lightHintColor = Color(0xFF9E9E9E)

    // Images and resources.
    @DrawableRes fun noInternetImage() = R.drawable.img_no_internet
    @DrawableRes fun getNoDataImage() = R.drawable.img_no_data
    @DrawableRes fun getErrorImage() = R.drawable.img_error
    @DrawableRes fun noBlogImageRes() = R.drawable.img_no_blog
    @DrawableRes fun placeholder() = R.drawable.img_image_placeholder
    @ColorRes fun primaryColorRes() = R.color.theme_primary
}
