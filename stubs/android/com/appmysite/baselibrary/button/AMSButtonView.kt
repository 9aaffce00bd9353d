// Stand-in for the maker's UI library: a button showing its text; clicks go to its OnClickListener.
package com.appmysite.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class AMSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Button(context, attrs) {

    fun setButtonText(text: String) {
        this.text = text
    }
}
