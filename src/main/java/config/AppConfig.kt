package config

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.cdm.netapp.android.network.models.asyncDashboard.AppData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import background.ColorEntry
import background.SectionBackground
import colors.ColorUtils
import java.util.Locale
import theme.ThemeColors
import theme.UiMode

/**
 * App-wide switches and the loaded default data (ApiData sets it when it saves or reads it).
 */
object AppConfig {
    var defaultData: DefaultData? = null
    /** Whether the repositories cache their responses in the local database for offline use. */
    var useLocalDatabase = true
    /** Test runs skip the offline screen. */
    var isTestMode = false

    /** The theme mode: dark when the device is in night mode. */
    val theme: UiMode get() = modeOf(Resources.getSystem().configuration)
    val themeMode: UiMode get() = theme
    fun currentTheme(context: Context) = modeOf(context.resources.configuration)

    private fun modeOf(config: Configuration) =
        if (config.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) UiMode.DARK
        else UiMode.LIGHT

    /** The screen background of the current theme mode. */
    fun composeTheme(): SectionBackground = ThemeColors.sectionBackground(null)

    /** The type a one-colour background carries, as the screens' own flat backgrounds set it. */
    private const val SOLID = 1

    /**
     * The background a colour object draws: its stops in order at its angle (CSS degrees, 180 when
     * left out) and type. Empty or unparsable stops are left out, so an empty list tells the
     * callers to fall back to the theme colour.
     */
    fun toSectionBackground(appData: AppData?): SectionBackground {
        val entries = appData?.colors.orEmpty().mapNotNullTo(ArrayList()) { stop ->
            ColorUtils.argbOrNull(stop.hex)?.let { entry(it, stop.position ?: 0f) }
        }
        return SectionBackground(appData?.angle ?: 180f, appData?.type ?: SOLID, entries)
    }

    fun buildBackground(appData: AppData?) = toSectionBackground(appData)

    fun toBackground(appData: AppData?) = toSectionBackground(appData)

    fun getColorModel(appData: AppData?) = toSectionBackground(appData)

    /** A one-colour background of [hex] at [alpha] ("0" transparent to "1" opaque; opaque when unreadable). */
    fun backgroundOf(hex: String, alpha: String): SectionBackground =
        SectionBackground(0f, SOLID, arrayListOf(entry(ColorUtils.colorWithAlpha(hex, alpha.toFloatOrNull() ?: 1f), 1f)))

    fun defaultSection(hex: String, alpha: String) = backgroundOf(hex, alpha)

    private fun entry(argb: Int, at: Float) = ColorEntry().apply {
        color = String.format(Locale.ROOT, "#%08X", argb)
        position = at
    }
}
