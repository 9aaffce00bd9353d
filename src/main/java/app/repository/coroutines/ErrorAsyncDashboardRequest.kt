/*
 * Fetches dashboard data from an endpoint through the repository's ApiService, rebuilding the
 * headers each time it is invoked.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData

class ErrorAsyncDashboardRequest(private val repo: DefaultErrorRepository, private val endPoint: String) {
    suspend operator fun invoke(): DashboardData = repo.api.getAsyncDashboard(endPoint, repo.buildHeaders())
}
