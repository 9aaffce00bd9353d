/*
 * Compose content for a dropdown menu row that renders only the stored title as Text.
 */
package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DropdownMenuItemContent2(val title: String) {
    @Composable
    fun invoke(p1: RowScope) {

        Text(title)
    }

}
