/*
 * Draws the redeem panel from a RedeemRewardsView's fields: two text lines, an editable points
 * field, the worth of the entered points, and a Redeem button. The field's text is local Compose
 * state seeded from pointsEnteredText. Each keystroke recomposes and asks the listener for the
 * amount, and the button passes the current text to onPointsEntered. With no listener set, no
 * amount line shows and the button does nothing.
 */
package dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.cdm.netapp.android.R
import colors.ColorUtils

/** The redeem panel: the balance, the minimum, a points field with its worth, and Redeem (the screen checks the entry). */
@Composable
fun RedeemRewardsContent(view: RedeemRewardsView) {
    // remember keeps the first seed, so later changes to pointsEnteredText do not reach the field
    // while it stays composed.
    var points by remember { mutableStateOf(view.pointsEnteredText) }
    // Converted on each composition and shared by every text line of the panel.
    val text = Color(ColorUtils.toColorInt(view.textColor?.color))
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("${view.context.getString(R.string.available_points)}: ${view.availablePointsText}", color = text)
        Text("${view.minPointsText}: ${view.discountText}", color = text)
        OutlinedTextField(points, { points = it }, Modifier.fillMaxWidth().padding(vertical = 8.dp),
            label = { Text(view.context.getString(R.string.points_hint)) })
        // An empty amount string hides the line, so a listener can suppress it by returning "".
        view.listener?.getAmountForPoints(points)?.takeIf { it.isNotEmpty() }?.let { Text("${view.currencySymbol}$it", color = text) }
        Button({ view.listener?.onPointsEntered(points) }, Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Text(view.context.getString(R.string.redeem), color = Color(ColorUtils.toColorInt(view.buttonTextColor?.color)))
        }
    }
}
