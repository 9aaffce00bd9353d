/*
 * Holds the texts, colours and listener that a screen assigns to the redeem panel; assigning them
 * redraws nothing. A ComposeView is created and added as this layout's child at construction. The
 * class itself never calls setContent, so whoever shows the panel must set the compose content
 * after filling the fields it needs.
 */
package dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import background.ColorEntry
import background.SectionBackground

/** The redeem-rewards panel: its texts and colours, set by the screen, drawn by [RedeemRewardsContent] in [composeView]. */
class RedeemRewardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var placeholderTextColor: ColorEntry? = null
    var textColor: ColorEntry? = null
    var buttonBackgroundColor: SectionBackground? = null
    var buttonTextColor: ColorEntry? = null
    var font: String = ""
    var discountText: String = ""
    var minPointsText: String = ""
    var currencySymbol: String = ""
    var messageText: String = ""
    var amountText: String = ""
    var availablePointsText: String = ""
    var pointsEnteredText: String = ""
    /**
     * Readable from outside but assignable only through setListener; until then it is null, which
     * leaves the panel without an amount line and with an inert button.
     */
    var listener: RedeemRewardsListener? = null
        private set
    /**
     * Declared nullable, but it is always created and attached here.
     */
    val composeView: ComposeView? = ComposeView(context).also { addView(it) }

    fun setListener(listener: RedeemRewardsListener) {
        this.listener = listener
    }
}
