/*
 * Declares the callbacks a page view makes to its host on load, error, timeout, refresh and page
 * choice.
 */
package app.pages

import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface PageRefreshListener {
    fun onPageLoaded()
    fun refresh()
    fun setTitleBarListener(leftButton: AMSTitleBar.LeftButton)
    fun onError()
    fun openPage(item: CategoryItem)
    fun onTimeout()
    fun selectPage(item: CategoryItem)
}
