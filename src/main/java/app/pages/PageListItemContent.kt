/*
 * Draws one row of the view's plain list by index, passing the current leading and trailing
 * modifiers to showItem.
 */
package app.pages

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref

class PageListItemContent(
    private val view: AMSPageListComposeView,
    private val leading: Ref.ObjectRef<Modifier>,
    private val trailing: Ref.ObjectRef<Modifier>
) {

    /**
     * The scope argument is unused. The modifier refs are read on each composition, so a new Ref
     * element applies to rows composed after it is set.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within view.list.
        view.showItem(
            view.list[index],
            leading.element,
            trailing.element
        )
    }
}
