/*
 * Fetches default data for the given endpoint; DefaultErrorRepository.getDefaultDataV2 runs it
 * inside safeApiCall.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.defaultData.DefaultData

class ErrorDefaultDataRequest(private val repo: DefaultErrorRepository, private val endPoint: String) {
    suspend operator fun invoke(): DefaultData = repo.api.getDefaultData(endPoint, repo.buildHeaders())
}
