package app.repository.coroutines

class SplashInitDataRequest(private val repo: SplashRepository, private val endPoint: String) {
    /**
     * Returns the raw Response, so callers check status and body themselves.
     */
    suspend operator fun invoke(): Response<InitData?> {
        return repo.api.getInitData(endPoint, repo.buildHeaders())
    }
}
