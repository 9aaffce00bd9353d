// Stand-in for the maker's UI library: a composable that wraps its children into rows.
package layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object FlowLayout {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Content(
        modifier: Modifier,
        alignment: Alignment.Horizontal,
        horizontalGap: Dp,
        verticalGap: Dp,
        content: @Composable () -> Unit
    ) {
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(horizontalGap, alignment),
            verticalArrangement = Arrangement.spacedBy(verticalGap)
        ) { content() }
    }
}
