// Stand-in for the maker's UI library: the web-view title bar: Back (the action), a heading, Close (its clicks run in dashboard.ClickHandler/ClickDispatcher).
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class AMSWebViewTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onAction(view: View)

        fun onButtonClick(type: AMSTitleBar.ButtonType)
    }

    var titleBarListener: Listener? = null

    private val heading = word("")

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(word("Back").apply { setOnClickListener { titleBarListener?.onAction(it) } })
        heading.textSize = 18f
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(word("Close").apply { setOnClickListener { titleBarListener?.onButtonClick(AMSTitleBar.ButtonType.CLOSE) } })
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    private fun word(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.rgb(33, 33, 33))
        setPadding(24, 24, 24, 24)
    }
}
