// Stand-in for the maker's UI library: a page or post detail view showing the items of its PageStore.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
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
import coil.load
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import kotlin.jvm.internal.Ref
import tags.TagItem

/**
 * Views that a layout nests in it (the web view screen's bar, loader and page) take the place of its own
 * title bar, loader and content; the nested title bar is then its titleBar.
 */
class AMSPageDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val pageContext: Context? = context
    var titleBar: View = AMSTitleBar(context)
        private set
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

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 3) {
            removeViews(0, 3)
            (0 until childCount).map(::getChildAt).firstOrNull { it is AMSTitleBar || it is AMSWebViewTitleBar }?.let { titleBar = it }
        }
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
                    PageItem.ItemType.IMAGE -> image(item)
                    PageItem.ItemType.POST_HEADING -> LinearLayout(context).apply {
                        orientation = VERTICAL
                        // The title; under it the date and the author (link, url), then the categories (posts)
                        addView(text(item.text, 20f))
                        listOf(listOfNotNull(item.link, item.url).filter { it.isNotEmpty() }.joinToString(" · "), item.posts.joinToString(", ") { it.name.orEmpty() })
                            .filter { it.isNotEmpty() }.forEach { addView(text(it, 14f)) }
                    }
                    else -> text(item.title ?: item.heading ?: item.text, if (item.type == PageItem.ItemType.TEXT) 16f else 20f)
                },
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            )
        }
        showContent()
    }

    private fun text(value: String, size: Float) = TextView(context).apply {
        text = value
        textSize = size
        setTextColor(Color.rgb(33, 33, 33))
        setPadding(24, 12, 24, 12)
    }

    /**
     * An image item: the picture at image, at the ratio in heading ("16:9", else 2:1), cropped to fill when
     * expanded; a plain grey placeholder where the picture can't be fetched.
     */
    private fun image(item: PageItem): ImageView {
        val (w, h) = item.heading.orEmpty().split(':').mapNotNull { it.trim().toFloatOrNull() }.takeIf { it.size == 2 && it[0] > 0 } ?: listOf(2f, 1f)
        return object : ImageView(context) {
            override fun onMeasure(widthSpec: Int, heightSpec: Int) {
                val width = MeasureSpec.getSize(widthSpec)
                setMeasuredDimension(width, (width * h / w).toInt())
            }
        }.apply {
            scaleType = if (item.expanded) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            val placeholder = ColorDrawable(Color.rgb(224, 224, 224))
            load(item.image) { placeholder(placeholder); error(placeholder) }
        }
    }
}
