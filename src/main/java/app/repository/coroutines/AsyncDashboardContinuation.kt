package app.repository.coroutines

import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData

/**
 * url is passed to the request; the headers are built without a token.
 */
suspend fun SplashRepository.asyncDashboardContinuation(url: String): DashboardData {
    val headers = buildHeaders()
    return api.getAsyncDashboard(url, headers)
}
