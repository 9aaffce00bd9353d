/*
 * A composer callback that renders content.renderField(expanded) as a composable. It passes the
 * stored changed flags with the lowest bit set and ignores the incoming flags.
 */
package dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class CheckoutFieldContent(
    private val content: CheckoutFieldItem,
    private val expanded: Boolean,
    private val changed: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        (@Composable { content.renderField(expanded) } as (Composer, Int) -> Unit)(composer, changed or 1)
    }
}
