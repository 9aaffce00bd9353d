// Stand-in for the maker's UI library: the slide-in side menu; its close click is dashboard.ClickDispatcher kind 5.
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AMSNewSliderMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onMenuClose()
    }

    var menuListener: Listener? = null
}
