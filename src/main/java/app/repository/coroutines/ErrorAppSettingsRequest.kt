package app.repository.coroutines

class ErrorAppSettingsRequest(private val repo: DefaultErrorRepository, private val endPoint: String) {
    /**
     * Each invocation rebuilds headers; the endpoint stays fixed for this instance's lifetime.
     */
    suspend operator fun invoke(): Response<AppSettings?> = repo.api.getAppSettings(endPoint, repo.buildHeaders())
}
