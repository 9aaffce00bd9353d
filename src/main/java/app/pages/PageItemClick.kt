/*
 * Click handler for a tag chip that passes the tag's link and name to the custom page view's
 * listener.
 */
package app.pages

import com.appmysite.baselibrary.custompages.AMSCustomPageView
import tags.TagItem

class PageItemClick(private val view: AMSCustomPageView, private val item: TagItem): () -> Unit {

    override fun invoke() {
        // This throws if link or name is null. If no listener is set, the call is skipped.
        view.pageEventListener?.openItem(item.link!!, item.name!!, false)
    }
}
