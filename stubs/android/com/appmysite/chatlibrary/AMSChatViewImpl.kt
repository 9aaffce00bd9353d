// Stand-in for the maker's chat library: the chat view (a binding field only; no chat is run).
package com.appmysite.chatlibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSChatViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
