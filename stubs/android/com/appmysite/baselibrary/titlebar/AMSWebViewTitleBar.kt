// Stand-in for the maker's UI library: the web-view title bar (its clicks run in dashboard.ClickHandler/ClickDispatcher).
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class AMSWebViewTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onAction(view: View)

        fun onButtonClick(type: AMSTitleBar.ButtonType)
    }

    var titleBarListener: Listener? = null
}
