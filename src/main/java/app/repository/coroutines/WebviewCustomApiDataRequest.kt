package app.repository.coroutines

class WebviewCustomApiDataRequest(private val repo: WebviewRepository, private val endPoint: String) {
    /**
     * The body type is nullable, so callers must handle a missing payload.
     */
    suspend operator fun invoke(): Response<CustomApiData?> = repo.api.getCustomApiData(endPoint, repo.buildHeaders())
}
