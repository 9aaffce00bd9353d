/*
 * Declares the callbacks a page view uses to hand navigation, refresh, retry, clearing and title
 * bar actions back to its host. ItemPageListener extends it.
 */
package app.pages

import android.view.View
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.ui.product.ItemId

interface PageEventListener {
    fun addPage(page: PageItem)
    /**
     * The list is star-projected, so an implementer has to check the element types itself.
     */
    fun showPage(pos: Int, view: View, list: List<*>)
    fun openUrl(url: String)
    fun openPost(post: ItemId)
    fun refresh()
    fun setTitleBarListener(leftButton: AMSTitleBar.LeftButton)
    fun retry()
    fun clear()
    fun openPage(item: CategoryItem)
    fun setToolbarListener(rightButton: AMSTitleBar.RightButton)
    /**
     * PageItemClick calls this with isOnline set to false.
     */
    fun openItem(link: String, name: String, isOnline: Boolean)
}
