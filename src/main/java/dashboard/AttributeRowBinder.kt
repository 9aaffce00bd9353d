/*
 * Wraps one attribute's row rendering as a composable lambda that a composer can invoke again
 * later.
 */
package dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.cdm.netapp.android.network.models.asyncDashboard.Attribute

// Restarts the attribute row with the caller's change flags.
class AttributeRowBinder(
    private val fragment: ProductDetailFragment,
    private val attribute: Attribute,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * The captured flags are passed on with bit 0 set; the force argument supplied here is not
     * used.
     */
    override fun invoke(composer: Composer, force: Int) = (@Composable { fragment.renderAttribute(attribute) } as (Composer, Int) -> Unit)(composer, changed or 1)
}
