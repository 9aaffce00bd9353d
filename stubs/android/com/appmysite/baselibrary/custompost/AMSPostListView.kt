// Stand-in for the maker's UI library: the related-products list of the product screen.
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** True once the last page is in: the list asks for no more. */
    private var reachedEnd = false

    /** The screen the list reports to (b), and its item listener. */
    private var owner: Any? = null
    private var listener: Any? = null

    /** The list's context, its RecyclerView, the list container (C) and the adapter. */
    val viewContext: Context? = context
    val recyclerView: RecyclerView? = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
    val C: View? = recyclerView
    var adapter: RecyclerView.Adapter<*>? = null
    private val loading = ProgressBar(context).apply { visibility = GONE }

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setReachedEnd(end: Boolean) {
        reachedEnd = end
    }

    fun b(fragment: Any) {
        owner = fragment
    }

    fun setListener(l: Any) {
        listener = l
    }

    /** Hides the loading indicator (d) once a page state is known. */
    fun d() {
        loading.visibility = GONE
    }

    /** Shows the loaded list (e). */
    fun e() {
        loading.visibility = GONE
        recyclerView?.visibility = VISIBLE
    }

    /** Shows the loading indicator (h). */
    fun h() {
        loading.visibility = VISIBLE
    }

    /** A later page failed (i): the loaded items stay. */
    fun i() {
        loading.visibility = GONE
    }

    /** The last page came back empty (j). */
    fun j() {
        reachedEnd = true
        loading.visibility = GONE
    }
}
