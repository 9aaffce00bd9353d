package app.repository.coroutines

/**
 * The token is a call argument here; the headers are built without it.
 */
suspend fun SplashRepository.appSettingsContinuation(token: String): AppSettingsData {
    val headers = buildHeaders()
    return api.getAppSettings(token, headers)
}
