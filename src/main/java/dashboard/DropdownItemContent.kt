/*
 * A dropdown row body that draws the given text with Text, or skips its group when the composer
 * allows skipping.
 */
package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class DropdownItemContent(private val text: String) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(RowScope: RowScope, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            (@Composable { Text(text = text) } as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}
