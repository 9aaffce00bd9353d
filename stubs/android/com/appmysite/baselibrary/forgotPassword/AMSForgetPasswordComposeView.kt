// Stand-in for the maker's UI library: the forgot-password form (a binding field only; no member is called).
package com.appmysite.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSForgetPasswordComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
