/*
 * Sends a logout request with headers from MyAppsRepository.buildHeaders and returns nothing.
 */
package app.repository.coroutines

class MyAppsLogoutRequest(private val repo: MyAppsRepository) {
    suspend operator fun invoke(): Unit = repo.api.logout(repo.buildHeaders())
}
