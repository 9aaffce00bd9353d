/*
 * Pull-to-refresh handler used by PageListComposable. When refreshing is allowed, it reloads if
 * the network is available and shows the error otherwise.
 */
package app.pages

import androidx.compose.runtime.MutableState
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import utils.NetworkUtils

class ReloadAction(private val view: AMSPageListComposeView, private val refreshing: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        if (view.canRefresh) {
            utils.AppLog.d("Base Library", "refresh")
            refreshing.value = true
            // pageContext must not be null here, or the !! throws.
            if (NetworkUtils.isNetworkAvailable(view.pageContext!!))
                view.reload()
            else view.showError(true)
            // The listener's refresh runs in both branches, even after the error is shown, which
            // differs from RefreshAction.
            view.pageRefreshListener?.refresh()
            refreshing.value = false
        }
    }
}
