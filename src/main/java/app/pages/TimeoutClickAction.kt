/*
 * Click handler that reports a timeout to the view's refresh listener, but only when it was built
 * with visible set to true and a listener is set.
 */
package app.pages

import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class TimeoutClickAction(private val visible: Boolean, private val view: AMSPageListComposeView): () -> Unit {
    override fun invoke() {
        // With visible false, a click does nothing even if a listener exists.
        if (visible && view.pageRefreshListener != null) {
            utils.AppLog.d("Base Library", "On Time Out clicked")
            view.pageRefreshListener!!.onTimeout()
        }
    }
}
