/*
 * ArrayAdapter for dropdown rows that recolors each row's text and background from a
 * DropdownStyles object. The base adapter builds or reuses each row from layout_item_dropdown,
 * then getView finds tv_names and applies the Compose colors converted to ARGB ints.
 */
package dashboard

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import app.cdm.netapp.android.R

class ColoredDropdownAdapter(
    items: ArrayList<String?>,
    private val styles: DropdownStyles,
    context: Context
) : ArrayAdapter<String?>(context, R.layout.layout_item_dropdown, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows come back through convertView, so colors are reapplied on every call
        // rather than only on inflation.
        val view = super.getView(position, convertView, parent)
        val textView = view.findViewById<TextView>(R.id.tv_names)

        // Apply colors to the TextView
        textView.setTextColor(styles.textColor.toArgb())
        textView.backgroundTintList = ColorStateList.valueOf(styles.backgroundColor.toArgb())
        textView.setBackgroundColor(styles.backgroundColor.toArgb())
        return view
    }
}
