// Stand-in for the maker's UI library: a custom page's tag-chip area; its colours and text style feed app.pages.PageItemsContent.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.text.TextStyle
import app.pages.PageEventListener

class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Chip colours as ARGB. */
    val backgroundColor = 0xFFE0E0E0.toInt()
    val textColor = 0xFF212121.toInt()
    val textStyle = TextStyle.Default

    /** The host that opens a tapped chip's item. */
    var pageEventListener: PageEventListener? = null
}
