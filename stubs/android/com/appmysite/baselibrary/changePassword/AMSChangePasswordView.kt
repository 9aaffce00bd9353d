// Stand-in for the maker's UI library: the change-password form (a binding field only; no member is called).
package com.appmysite.baselibrary.changePassword

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSChangePasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
