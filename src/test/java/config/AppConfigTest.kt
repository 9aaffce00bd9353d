/*
 * Checks how AppConfig turns colour data into a section background, and how ColorUtils parses hex
 * strings, including the fallbacks for unreadable input.
 */
package config

import android.graphics.Color
import app.cdm.netapp.android.network.models.asyncDashboard.AppData
import app.cdm.netapp.android.network.models.asyncDashboard.ColorStop
import colors.ColorUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun gradientKeepsAngleTypeAndReadableStopsInOrder() {
        // The middle stop cannot be parsed and has no position, so it is expected to drop out. The
        // other stops keep their order and come back as #AARRGGBB; for example, #1E5AA8 gains an
        // FF alpha.
        val data = AppData(listOf(ColorStop("#1E5AA8", 0f), ColorStop("not a colour"), ColorStop("80FFFFFF", 1f)), 2, 90f)
        val background = AppConfig.toSectionBackground(data)
        assertEquals(90f, background.angle)
        assertEquals(2, background.type)
        assertEquals(listOf("#FF1E5AA8" to 0f, "#80FFFFFF" to 1f), background.colors!!.map { it.color to it.position })
        // No colour object leaves no stops, so the callers fall back to the theme colour.
        assertTrue(AppConfig.toSectionBackground(null).colors!!.isEmpty())
        // An alpha of "0" on #FFFFFF yields #00FFFFFF, which is fully transparent white.
        assertEquals("#00FFFFFF", AppConfig.backgroundOf("#FFFFFF", "0").colors!![0].color)
    }

    @Test
    fun hexParsesWithOrWithoutAlphaAndFallsBackToBlack() {
        assertEquals(0xFF1E5AA8.toInt(), ColorUtils.toColorInt("#1E5AA8"))
        assertEquals(0x801E5AA8.toInt(), ColorUtils.toColorInt("801E5AA8"))
        // Two hex digits are neither six nor eight, so black is returned, the same as for an empty
        // string.
        assertEquals(Color.BLACK, ColorUtils.toColorInt("#12"))
        assertEquals(Color.BLACK, ColorUtils.toColorInt(""))
    }
}
