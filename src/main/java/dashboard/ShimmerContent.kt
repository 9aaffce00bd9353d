/*
 * Stacks four placeholder blocks of 300, 24, 18 and 120 dp in a full-size column that has its own
 * background, a 1 dp border and 16 dp of padding. Each block takes the surface colour as its base
 * and the background colour as its highlight.
 */
package dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The product screen's loading placeholder: image, title, price and description blocks. */
@Composable
fun ShimmerContent(background: Color, surface: Color, border: Color) {
    // Modifier order matters here: the border comes before the padding, so it is drawn at the
    // outer edge.
    Column(modifier = Modifier.fillMaxSize().background(background).border(1.dp, border).padding(16.dp)) {
        ShimmerSquareRectangleItem(300.dp, surface, background)
        ShimmerSquareRectangleItem(24.dp, surface, background)
        ShimmerSquareRectangleItem(18.dp, surface, background)
        ShimmerSquareRectangleItem(120.dp, surface, background)
    }
}
