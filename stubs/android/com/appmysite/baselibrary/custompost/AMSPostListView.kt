// Stand-in for the maker's UI library: the related-products list of the product screen.
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** True once the last page is in: the list asks for no more. */
    private var reachedEnd = false

    fun setReachedEnd(end: Boolean) {
        reachedEnd = end
    }
}
