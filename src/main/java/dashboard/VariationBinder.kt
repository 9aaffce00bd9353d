/*
 * Fills one variation row: it puts the attribute's name in its text view and lets a ComposeView
 * show what ProductDetailFragment.renderAttribute draws for that attribute. The position and the
 * full list are not read.
 */
package dashboard

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Attribute

/** Binds one variation row (layout_item_variation): the attribute's name and its option chips. */
class VariationBinder(private val fragment: ProductDetailFragment) : (Int, Attribute, List<Attribute>, View) -> Unit {
    override fun invoke(position: Int, attribute: Attribute, attributes: List<Attribute>, view: View) {
        view.findViewById<TextView>(R.id.tv_attribute_name).text = attribute.name
        // setContent replaces the earlier content at each bind, so a recycled row shows only its
        // current attribute.
        view.findViewById<ComposeView>(R.id.cv_attribute_options).setContent { fragment.renderAttribute(attribute) }
    }
}
