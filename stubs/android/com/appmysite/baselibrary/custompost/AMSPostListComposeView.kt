// Stand-in for the maker's UI library: the post list (a binding field only; no member is called).
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSPostListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
