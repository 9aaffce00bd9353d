/*
 * Checks how ThemeColors resolves the heading colour from the theme held in AppConfig.defaultData.
 * If the theme sets only a button colour, the heading entry equals the text-type colour string.
 * Once header_secondary_color_object carries a colour stop, that stop's hex is returned.
 */
package theme

import app.cdm.netapp.android.network.models.asyncDashboard.AppData
import app.cdm.netapp.android.network.models.asyncDashboard.ColorStop
import app.cdm.netapp.android.network.models.defaultData.BaseStyle
import app.cdm.netapp.android.network.models.defaultData.ColorObject
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.defaultData.Theme
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeColorsTest {

    @After
    fun clear() {
        // AppConfig.defaultData is shared global state, so resetting it stops one test's theme
        // from leaking into the next.
        AppConfig.defaultData = null
    }

    private fun heading() = ThemeColors.getColorEntry(
        ThemeColors.HEADING_COLOR_KEY, ThemeColors.HEADING_FALLBACK_KEY, null, null
    )

    @Test
    fun colourKeyFallsBackWhenTheThemeLacksIt() {
        AppConfig.defaultData = DefaultData(theme = Theme(base_style = BaseStyle(button_color = "#112233")))
        // The expected value is built through getColorString rather than written as a literal, so
        // the check holds whatever the text-type default happens to be.
        assertEquals(ThemeColors.getColorString(ThemeColors.textType, ThemeColors.textType, null), heading())

        AppConfig.defaultData = DefaultData(theme = Theme(base_style = BaseStyle(
            header_secondary_color_object = ColorObject(AppData(listOf(ColorStop("#AA0044"))))
        )))
        // The colour object holds a single stop, and its hex comes back unchanged.
        assertEquals("#AA0044", heading())
    }
}
