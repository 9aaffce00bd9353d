// Stand-in for the maker's UI library: the product category list with its title bar, loader, error image and ad slots.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pages.CategoryItem
import app.pages.ItemPageListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import list.ListConfig
import titlebar.TitleBarListener

class AMSCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The loader over the list. */
    inner class Loader {
        fun showLoading(config: ListConfig) { progress.visibility = View.VISIBLE }
        fun hideLoading() { progress.visibility = View.GONE }
    }

    val composeCatView = Loader()
    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    val errorImageView: ImageView? = ImageView(context).apply { visibility = View.GONE }
    val swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    private val titleBar = AMSTitleBar(context)
    private val progress = ProgressBar(context)
    private val rows = LinearLayout(context).apply { orientation = VERTICAL }
    private var listener: ItemPageListener? = null

    init {
        orientation = VERTICAL
        listOf(titleBar, topAdView, progress, errorImageView!!, swipeRefreshLayout!!, bottomAdView).forEach(::addView)
        swipeRefreshLayout.addView(ScrollView(context).apply { addView(rows) })
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) { listener?.setTitleBarListener(button) }
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) { listener?.setToolbarListener(button) }
            override fun onTextChanged(textValue: String) {}
        })
    }

    fun setPageListener(listener: ItemPageListener) { this.listener = listener }
    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)
    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)
    fun setRightButton(button: AMSTitleBar.RightButton) = titleBar.setRightButton(button)
    fun setCartCount(visibility: Int, count: String) = titleBar.setCartCount(visibility, count)

    /** One row a category: a parent opens its children (onItemSelected), a leaf its products (openPage). */
    fun setCategoryList(categories: ArrayList<CategoryItem>, config: ListConfig) {
        rows.removeAllViews()
        categories.forEach { item ->
            rows.addView(TextView(context).apply {
                text = item.title
                setPadding(40, 32, 40, 32)
                setOnClickListener {
                    if (item.children.isNullOrEmpty()) listener?.openPage(item) else listener?.onItemSelected(item)
                }
            })
        }
    }
}
