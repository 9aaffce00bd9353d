// Stand-in for the maker's UI library: a custom page: a title bar over the page's items, drawn as chips by app.pages.CustomPageContent.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import app.pages.CustomPageContent
import app.pages.PageEventListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import tags.TagItem
import titlebar.TitleBarListener

class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Chip colours as ARGB. */
    val backgroundColor = 0xFFE0E0E0.toInt()
    val textColor = 0xFF212121.toInt()
    val textStyle = TextStyle.Default

    /** The host that opens a tapped chip's item; the title bar's buttons go to it too. */
    var pageEventListener: PageEventListener? = null

    private val titleBar = AMSTitleBar(context)
    private val items = ComposeView(context)

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                pageEventListener?.setTitleBarListener(button)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
                pageEventListener?.setToolbarListener(button)
            }

            override fun onTextChanged(textValue: String) {}
        })
        addView(titleBar)
        addView(items)
    }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    /** Shows the page's items, one chip each. */
    fun setPageItems(list: ArrayList<TagItem>) = items.setContent { CustomPageContent(list, this)() }
}
