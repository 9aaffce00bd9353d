package app.repository.coroutines

class MyAppsLogoutRequest(private val repo: MyAppsRepository) {
    /**
     * Takes no endpoint, unlike sibling requests; headers are rebuilt on each call.
     */
    suspend operator fun invoke(): Response<LogoutData> = repo.api.logout(repo.buildHeaders())
}
