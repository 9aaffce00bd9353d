/*
 * Loads app settings from the given endpoint, sending headers the repository builds anew at each
 * invocation.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.settings.SettingsData

class ErrorAppSettingsRequest(private val repo: DefaultErrorRepository, private val endPoint: String) {
    suspend operator fun invoke(): SettingsData = repo.api.getAppSettings(endPoint, repo.buildHeaders())
}
