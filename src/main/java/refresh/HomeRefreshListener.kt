package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dashboard.DashboardFragment

/** Pull to refresh on home: the sections are cleared and the dashboard is loaded again. */
class HomeRefreshListener(private val fragment: DashboardFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.onNetworkAvailable()
    }
}
