/*
 * Draws a still, full-width box of the given height with 8 dp rounded corners. Its horizontal
 * gradient runs base, highlight, base, so the highlight peaks in the middle. Nothing here
 * animates.
 */
package dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** One loading placeholder block of the given height, shaded from the base to the highlight colour. */
@Composable
fun ShimmerSquareRectangleItem(height: Dp, baseColor: Color, highlightColor: Color) {
    // Padding comes before height, so each block takes its height plus 16 dp in total; for
    // example, 24 dp becomes 40 dp.
    Box(
        modifier = Modifier.padding(vertical = 8.dp).fillMaxWidth().height(height)
            .background(Brush.horizontalGradient(listOf(baseColor, highlightColor, baseColor)), RoundedCornerShape(8.dp))
    )
}
