// Stand-in for the maker's UI library: a page or post detail view showing the items of its PageStore.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.pages.FullscreenChromeClient
import app.pages.HtmlLoader
import app.pages.PageDetailContent
import app.pages.PageItem
import app.pages.PageStore
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref
import tags.TagItem

class AMSPageDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val pageContext: Context? = context
    val titleBar: View = AMSTitleBar(context)
    val bottomPadding: Dp = 16.dp
    val contentPaddingStart: Dp = 12.dp
    val contentPaddingTop: Dp = 12.dp
    val contentPaddingEnd: Dp = 12.dp
    /** Opens a tapped tag chip's item. */
    var onTagClick: ((TagItem) -> Unit)? = null

    private val progressBar = ProgressBar(context)
    private val scroll = ScrollView(context)
    private val content = LinearLayout(context)
    /** The items shown (setViewAdapter); refresh redraws them. */
    var store = PageStore()
        private set

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(progressBar)
        content.orientation = VERTICAL
        scroll.addView(content)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setViewAdapter(store: PageStore) {
        this.store = store
    }

    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) VISIBLE else GONE
    }

    fun showContent() {
        setLoading(false)
        scroll.visibility = VISIBLE
    }

    /** Rebuilds the content from the store, in key order. */
    fun refresh() {
        content.removeAllViews()
        for (key in store.pages.keys.sorted()) {
            val item = store.pages.getValue(key)
            content.addView(
                when (item.type) {
                    PageItem.ItemType.WEBVIEW -> WebView(context).also { web ->
                        web.webChromeClient = FullscreenChromeClient(web, this, Ref.ObjectRef())
                        HtmlLoader(Ref.ObjectRef<String>().apply { element = "auto" }, "", web)(item.text.ifEmpty { item.title.orEmpty() })
                    }
                    PageItem.ItemType.TAG_LIST -> ComposeView(context).apply { setContent { PageDetailContent(this@AMSPageDetailView, item.items)() } }
                    else -> TextView(context).apply {
                        text = item.title ?: item.heading ?: item.text
                        textSize = if (item.type == PageItem.ItemType.TEXT) 16f else 20f
                        setTextColor(Color.rgb(33, 33, 33))
                        setPadding(24, 12, 24, 12)
                    }
                }
            )
        }
        showContent()
    }
}
