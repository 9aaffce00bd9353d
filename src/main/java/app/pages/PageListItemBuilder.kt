/*
 * Draws one row of a paged list. It looks up the item at the given index and passes it to the
 * view's showItem, together with the current leading and trailing modifiers.
 */
package app.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref

class PageListItemBuilder(
    private val items: LazyPagingItems<CategoryItem>,
    private val view: AMSPageListComposeView,
    private val leading: Ref.ObjectRef<Modifier>,
    private val trailing: Ref.ObjectRef<Modifier>
) {

    @Composable
    operator fun invoke(lz: LazyItemScope, item: Int) {
        // Indexing LazyPagingItems can return null for a slot that is not yet loaded, and an empty
        // CategoryItem is shown in its place. The modifiers are read from their refs on each
        // composition.
        view.showItem(
            items[item] ?: CategoryItem(),
            leading.element,
            trailing.element
        )
    }
}
