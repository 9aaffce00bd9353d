package app.repository.coroutines

class SplashDefaultDataRequest(private val repo: SplashRepository, private val endPoint: String) {
    /**
     * Each call rebuilds headers, so the token current at call time is used.
     */
    suspend operator fun invoke(): Response<DefaultData?> = repo.api.getDefaultData(endPoint, repo.buildHeaders())
}
