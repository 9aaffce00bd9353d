package app.repository.coroutines

import app.cdm.netapp.android.network.models.settings.SettingsData

/**
 * The token is a call argument here; the headers are built without it.
 */
suspend fun SplashRepository.appSettingsContinuation(token: String): SettingsData {
    val headers = buildHeaders()
    return api.getAppSettings(token, headers)
}
