/*
 * Refresh handler that acts only when the view allows refreshing. If the network is up, it reloads
 * and notifies the listener; if not, it shows the error screen.
 */
package app.pages

import androidx.compose.runtime.MutableState
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import utils.NetworkUtils

class RefreshAction(private val view: AMSPageListComposeView, private val refreshing: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        // When canRefresh is false, nothing happens, and the refreshing flag is left untouched.
        if (view.canRefresh) {
            utils.AppLog.d("Base Library", "refresh2")
            refreshing.value = true
            // pageContext must not be null here. Unlike ReloadAction, this calls the listener's
            // refresh only when the network is available.
            if (NetworkUtils.isNetworkAvailable(view.pageContext!!)) {
                view.reload()
                view.pageRefreshListener?.refresh()
            }
            else view.showError(true)
            // The flag goes back to false in the same call that set it to true.
            refreshing.value = false
        }
    }
}
