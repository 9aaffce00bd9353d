/*
 * Adapts the library's ErrorScreen to a (Composer, Int) lambda, with the view, index, events flag
 * and change flags fixed when it is built.
 */
package app.pages

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class PageListContent(private val view: AMSPageListComposeView, private val index: Int, private val eventsHandled: Boolean, private val changedFlags: Int): (Composer, Int) -> Unit {
    // Recomposes the screen with the change flags captured at creation
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored. The stored flags are sent with the low bit forced on,
        // so 0 becomes 1 and 6 becomes 7.
        AMSPageListComposeView.ErrorScreen(view, index, eventsHandled, composer, changedFlags or 0x00000001)
    }
}
