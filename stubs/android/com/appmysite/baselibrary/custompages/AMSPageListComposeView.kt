// Stand-in for the maker's UI library: a titled page list (Compose) with loading, error and no-internet states and ad slots.
// The list is app.pages.PageListComposable (pull to refresh, ReloadAction); the error's retry is RefreshAction.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.pages.CategoryItem
import app.pages.PageListComposable
import app.pages.PageRefreshListener
import app.pages.RefreshAction
import app.pages.TimeoutClickAction
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref
import titlebar.TitleBarListener

class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    val pageContext: Context? = context
    var listBackground = Color.White

    private var pageList: List<CategoryItem> by mutableStateOf(emptyList())
    /**
     * The rows: the paged items once the screen hands them over (reading a row near the end loads the next
     * page; a row not loaded yet is an empty item), else the list set.
     */
    val list: List<CategoryItem>
        get() = paging?.let { pages -> object : AbstractList<CategoryItem>() {
            override val size get() = pages.itemCount
            override fun get(index: Int) = pages[index] ?: CategoryItem()
        } } ?: pageList
    var canRefresh by mutableStateOf(true)
        private set
    private var paging: LazyPagingItems<CategoryItem>? by mutableStateOf(null)
    val pagingItems: LazyPagingItems<CategoryItem>? get() = paging

    private var listener: PageRefreshListener? = null
    val pageRefreshListener: PageRefreshListener? get() = listener

    private var loading by mutableStateOf(false)
    private var error by mutableStateOf(false)
    private var noInternet by mutableStateOf(false)
    private val titleBar = AMSTitleBar(context)
    private val leading = Ref.ObjectRef<Modifier>().apply { element = Modifier.fillMaxWidth() }
    private val trailing = Ref.ObjectRef<Modifier>().apply { element = Modifier.padding(16.dp, 12.dp) }

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            // The library hands the left button to the host through PageRefreshListener.setTitleBarListener.
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                listener?.setTitleBarListener(button)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

            override fun onTextChanged(textValue: String) {}
        })
        addView(titleBar)
        addView(topAdView)
        addView(ComposeView(context).apply { setContent { Screen() } }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
    }

    fun setTitleHeading(text: String) = titleBar.setTitleBarHeading(text)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setPageListener(listener: PageRefreshListener) {
        this.listener = listener
    }

    fun setPageList(pages: List<CategoryItem>, canRefresh: Boolean = true) {
        pageList = pages
        this.canRefresh = canRefresh
        loading = false
        error = false
        noInternet = false
    }

    fun setPagingItems(items: LazyPagingItems<CategoryItem>) {
        paging = items
    }

    fun showLoading() {
        loading = true
        error = false
        noInternet = false
    }

    fun hideLoading() {
        loading = false
    }

    fun showError(show: Boolean) {
        error = show
        if (show) loading = false
    }

    fun showNoInternet(show: Boolean) {
        noInternet = show
        if (show) loading = false
    }

    fun reload() {
        error = false
        noInternet = false
        paging?.refresh()
    }

    /** One row (PageListItemContent): the item's title (or name); a tap picks it. */
    @Composable
    fun showItem(item: CategoryItem, leading: Modifier, trailing: Modifier) {
        // An item with children opens its sublist (selectPage); any other opens (openPage).
        Box(leading.clickable { if (item.children.isNullOrEmpty()) listener?.openPage(item) else listener?.selectPage(item) }) {
            Text(item.title ?: item.name.orEmpty(), trailing, color = Color(0xFF212121))
        }
    }

    @Composable
    internal fun Screen() {
        Box(Modifier.fillMaxSize().background(listBackground)) {
            val pages = paging
            // A paged list that loads again (the screen's retry once the network is back) ends the error state
            val refreshState = pages?.loadState?.refresh
            LaunchedEffect(refreshState) { if (refreshState is LoadState.NotLoading && (pages?.itemCount ?: 0) > 0) error = false }
            when {
                // Static text: an endless spinner would keep a test's main looper busy for ever.
                loading -> Text("Loading...", Modifier.align(Alignment.Center), color = Color(0xFF212121))
                noInternet -> Text(
                    "No internet connection. Tap to retry.",
                    Modifier.align(Alignment.Center).clickable(onClick = TimeoutClickAction(true, this@AMSPageListComposeView)).padding(24.dp),
                    color = Color(0xFF212121)
                )
                error -> {
                    val refreshing = remember { mutableStateOf(false) }
                    Text(
                        "Something went wrong. Tap to retry.",
                        Modifier.align(Alignment.Center).clickable(onClick = RefreshAction(this@AMSPageListComposeView, refreshing)).padding(24.dp),
                        color = Color(0xFF212121)
                    )
                }
                else -> PageListComposable(this@AMSPageListComposeView, leading, trailing)()
            }
        }
    }

    companion object {
        /** The error screen's restart entry (app.pages.PageListContent): the error state, composed with the caller's composer. */
        @Suppress("UNCHECKED_CAST")
        fun ErrorScreen(view: AMSPageListComposeView, index: Int, eventsHandled: Boolean, composer: Composer, changed: Int) {
            view.showError(true)
            val content: @Composable () -> Unit = { view.Screen() }
            (content as (Composer, Int) -> Unit)(composer, changed)
        }
    }
}
