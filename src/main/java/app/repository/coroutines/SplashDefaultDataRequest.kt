/*
 * Fetches default data at start-up; SplashRepository.getDefaultData wraps this call in
 * safeApiCall.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.defaultData.DefaultData

class SplashDefaultDataRequest(private val repo: SplashRepository, private val endPoint: String) {
    suspend operator fun invoke(): DefaultData = repo.api.getDefaultData(endPoint, repo.buildHeaders())
}
