/*
 * Shows a horizontal row of text tabs. update builds one child view per item and must run first,
 * because refresh, which select and setCartCount also end in, casts each child to TextView by its
 * item's index and rewrites every label and colour from items, selected and cartCount.
 */
package app.cdm.netapp.android.ui.activities

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.cdm.netapp.android.network.models.defaultData.BottomBarItem

/**
 * The home shell's bottom bar: one tab per item, the selected one in the theme colour; the cart tab
 * (item_type "cart") shows the cart count.
 */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Takes the index of a tapped tab. */
    var onTabClick: ((Int) -> Unit)? = null
    private var items: List<BottomBarItem> = emptyList()
    private var selected = 0
    private var cartCount = ""

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.rgb(245, 245, 245))
    }

    fun update(items: List<BottomBarItem>) {
        this.items = items
        removeAllViews()
        for (index in items.indices) {
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 36, 0, 36)
            tab.setOnClickListener { onTabClick?.invoke(index) }
            // Width 0 with weight 1 splits the bar's width evenly among the tabs.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    fun select(index: Int) {
        selected = index
        refresh()
    }

    fun setCartCount(count: String) {
        cartCount = count
        refresh()
    }

    private fun refresh() {
        items.forEachIndexed { index, item ->
            val tab = getChildAt(index) as TextView
            // The count is added on cart tabs only, and only when it is non-empty and not "0": a
            // cart tab named Cart with count "3" reads "Cart (3)", with "0" just "Cart".
            tab.text = if (item.item_type == "cart" && cartCount.isNotEmpty() && cartCount != "0")
                "${item.item_name} ($cartCount)" else item.item_name
            // An index past the last tab leaves every tab grey.
            tab.setTextColor(if (index == selected) Color.rgb(48, 100, 249) else Color.rgb(97, 97, 97))
        }
    }
}
