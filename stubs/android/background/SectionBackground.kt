// Stand-in for the maker's UI library: a section background model (gradient stops, angle, type) and its Builder.
package background

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class ColorEntry {
    var color: String? = null
    var position: Float = 0f
}

class SectionBackground(val angle: Float, val type: Int, val colors: ArrayList<ColorEntry>?) {

    /** Shared fields: set angle, type and colors, then build(). */
    object Builder {
        var angle = 0f
        var type = 0
        var colors = ArrayList<ColorEntry>()

        fun build() = SectionBackground(angle, type, ArrayList(colors))
    }

    /** One stop paints a solid colour, several a linear gradient at the angle (CSS degrees, nearest 45). */
    internal fun toDrawable(): GradientDrawable {
        val argb = colors.orEmpty().sortedBy { it.position }.map { Color.parseColor(it.color ?: "#00000000") }
        val drawable = GradientDrawable()
        when (argb.size) {
            0 -> drawable.setColor(Color.TRANSPARENT)
            1 -> drawable.setColor(argb[0])
            else -> {
                val steps = GradientDrawable.Orientation.values()
                // The orientations step clockwise by 45 degrees from TOP_BOTTOM (CSS 180deg); CSS 0deg is BOTTOM_TOP.
                drawable.orientation = steps[Math.floorMod(4 + Math.round(angle / 45f), 8)]
                drawable.colors = argb.toIntArray()
            }
        }
        return drawable
    }
}
