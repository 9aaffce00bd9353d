package styles

import app.cdm.netapp.android.network.models.asyncDashboard.AppData
import background.SectionBackground
import config.AppConfig
import theme.ThemeColors

/**
 * The theme's colour objects as styles the compose screens draw with.
 */
object StyleMapper {

    /** The text colour on buttons: the theme's button text colour object, else its colour or the on-primary colour. */
    fun defaultTextStyle(): SectionBackground = ThemeColors.getSectionBackground(
        ThemeColors.BUTTON_TEXT_COLOR_KEY, "on_primary",
        AppConfig.toSectionBackground(AppConfig.defaultData?.theme?.base_style?.button_text_color_object?.app_data)
    )

    /** A colour object (stops, angle, type) as the background it draws. */
    fun toColorStyle(appData: AppData): SectionBackground = AppConfig.toSectionBackground(appData)
}
