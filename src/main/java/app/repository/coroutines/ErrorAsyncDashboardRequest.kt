package app.repository.coroutines

class ErrorAsyncDashboardRequest(private val repo: DefaultErrorRepository, private val endPoint: String) {
    /**
     * Headers are built per call, so a later token change affects the next call.
     */
    suspend operator fun invoke(): Response<AsyncDashboard?> = repo.api.getAsyncDashboard(endPoint, repo.buildHeaders())
}
