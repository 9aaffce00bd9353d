// Stand-in for the maker's UI library: the forgot-password view; its back click is dashboard.ClickDispatcher kind 4.
package com.appmysite.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AMSForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Listener {
        fun onBackClicked()
    }

    var listener: Listener? = null
}
