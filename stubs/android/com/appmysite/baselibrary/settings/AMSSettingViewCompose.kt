// Stand-in for the maker's UI library: the settings screen (a binding field only; no member is called).
package com.appmysite.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSSettingViewCompose @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
