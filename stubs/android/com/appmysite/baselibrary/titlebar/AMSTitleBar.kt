// Stand-in for the maker's UI library: the title bar (heading or search field, left and right buttons, cart badge).
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import background.SectionBackground
import titlebar.TitleBarListener

class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class LeftButton { BACK, MENU, NONE }

    enum class RightButton { NONE, SEARCH, CART, WISH, OTHER_TEXT }

    enum class CenterType { SEARCH }

    enum class ButtonType { CLOSE }

    private var listener: TitleBarListener? = null
    val titleBarListener: TitleBarListener? get() = listener

    /** Status-bar spacer above the bar (setStatusHeight). */
    val Q: View? = View(context)

    /** The WISH button's icon; the screens swap its drawable. */
    val iconOne: ImageView? = ImageView(context)

    private val bar = LinearLayout(context)
    private val leftButton = word("")
    private val heading = word("")
    private val searchField = EditText(context)
    private val rightButtons = LinearLayout(context)
    private val otherText = word("")
    private val cartBadge = TextView(context)
    private var leftType = LeftButton.NONE

    init {
        orientation = VERTICAL
        addView(Q, LayoutParams(LayoutParams.MATCH_PARENT, 0))
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(Color.WHITE)
        bar.setPadding(dp(8), dp(8), dp(8), dp(8))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        leftButton.setOnClickListener { listener?.onLeftButtonClick(leftType) }
        leftButton.visibility = GONE
        bar.addView(leftButton)

        heading.textSize = 18f
        heading.setOnClickListener { listener?.onTitleClick() }
        bar.addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        searchField.isSingleLine = true
        searchField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchField.setOnFocusChangeListener { _, focused -> if (focused) listener?.onSearchClick() }
        searchField.setOnEditorActionListener { _, _, _ ->
            listener?.onTextChanged(searchField.text.toString())
            true
        }
        searchField.visibility = GONE
        bar.addView(searchField, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(rightButtons)

        cartBadge.setTextColor(Color.WHITE)
        cartBadge.textSize = 11f
        cartBadge.gravity = Gravity.CENTER
        cartBadge.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.rgb(211, 47, 47)) }
        cartBadge.minWidth = dp(18)
        cartBadge.visibility = GONE
        // Placeholder art: a grey dot until the screen sets its wishlist drawable.
        iconOne?.setImageDrawable(GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.GRAY); setSize(dp(20), dp(20)) })
        iconOne?.contentDescription = "Wish"
    }

    fun setTitleBarListener(listener: TitleBarListener) {
        this.listener = listener
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    fun setTitleVisibility(visibility: Int) {
        heading.visibility = visibility
    }

    fun setLeftButton(button: LeftButton) {
        leftType = button
        leftButton.text = if (button == LeftButton.MENU) "Menu" else "Back"
        leftButton.visibility = if (button == LeftButton.NONE) GONE else VISIBLE
    }

    fun setRightButton(button: RightButton) = setRightButton(listOf(button))

    fun setRightButton(buttons: List<RightButton>) {
        rightButtons.removeAllViews()
        (cartBadge.parent as? LinearLayout)?.removeView(cartBadge)
        for (button in buttons) {
            val view: View = when (button) {
                RightButton.NONE -> continue
                RightButton.SEARCH -> word("Search")
                RightButton.CART -> LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    addView(word("Cart"))
                    addView(cartBadge)
                }
                RightButton.WISH -> iconOne!!.apply { setPadding(dp(8), 0, dp(8), 0) }
                RightButton.OTHER_TEXT -> otherText
            }
            (view.parent as? LinearLayout)?.removeView(view)
            view.setOnClickListener { listener?.onRightButtonClick(button) }
            rightButtons.addView(view)
        }
    }

    fun setOtherText(text: String) {
        otherText.text = text
    }

    /** Badge on the CART button: its visibility and the count shown. */
    fun setCartCount(visibility: Int, count: String) {
        cartBadge.visibility = visibility
        cartBadge.text = count
    }

    fun setCenterType(type: CenterType) {
        heading.visibility = if (type == CenterType.SEARCH) GONE else VISIBLE
        searchField.visibility = if (type == CenterType.SEARCH) VISIBLE else GONE
    }

    fun setStatusHeight(height: Float) {
        Q?.layoutParams = Q?.layoutParams?.apply { this.height = height.toInt() }
    }

    fun setBarVisibility(visibility: Int) {
        bar.visibility = visibility
    }

    fun setTitleBackgroundColor(background: SectionBackground) {
        bar.background = background.toDrawable()
    }

    private fun word(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.rgb(33, 33, 33))
        setPadding(dp(8), dp(4), dp(8), dp(4))
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
