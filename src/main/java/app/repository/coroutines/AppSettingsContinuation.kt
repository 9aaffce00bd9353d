package app.repository.coroutines

import app.cdm.netapp.android.network.models.settings.SettingsData

/**
 * The url is a call argument here; the headers are built without it.
 */
suspend fun SplashRepository.appSettingsContinuation(url: String): SettingsData {
    val headers = buildHeaders()
    return api.getAppSettings(url, headers)
}
