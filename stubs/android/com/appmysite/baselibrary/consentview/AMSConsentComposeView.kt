// Stand-in for the maker's UI library: the consent screen (a binding field only; no member is called).
package com.appmysite.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSConsentComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
