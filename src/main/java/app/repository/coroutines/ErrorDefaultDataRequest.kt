package app.repository.coroutines

class ErrorDefaultDataRequest(private val repo: DefaultErrorRepository, private val endPoint: String) {
    /**
     * Same call as SplashDefaultDataRequest, but routed through DefaultErrorRepository's headers.
     */
    suspend operator fun invoke(): Response<DefaultData?> = repo.api.getDefaultData(endPoint, repo.buildHeaders())
}
