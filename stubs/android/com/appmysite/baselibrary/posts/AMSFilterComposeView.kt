// Stand-in for the maker's UI library: the post filter screen (a binding field only; no member is called).
package com.appmysite.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSFilterComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
