/*
 * Fills a LazyListScope with rows from the view's plain list, each drawn by PageListItemContent.
 */
package app.pages

import androidx.compose.foundation.lazy.LazyListScope
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref

class PageListLazyContent(
    private val view: AMSPageListComposeView,
    private val leading: Ref.ObjectRef<Modifier>,
    private val trailing: Ref.ObjectRef<Modifier>
): (LazyListScope) -> Unit {

    // One row per entry of the view's list
    override fun invoke(lz: LazyListScope) {
        // The size is read once, when this lambda runs. A list that grows later shows no new rows
        // until the lambda runs again.
        val size = view.list.size
        // One PageListItemContent instance is shared by every row.
        val itemContent = PageListItemContent(view, leading, trailing)
        lz.items(size) { index -> itemContent(this, index) }
    }
}
