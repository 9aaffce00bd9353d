// Stand-in for the maker's UI library: a section background view painted from a SectionBackground.
package com.appmysite.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import background.SectionBackground

class AmsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setBackgroundStyle(style: SectionBackground) {
        background = style.toDrawable()
    }
}
