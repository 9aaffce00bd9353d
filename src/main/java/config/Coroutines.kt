package config

/**
 * The app's global settings: environment, app API base URL and key, client credentials.
 */
object Coroutines {
    var appBaseUrl = ""
    var appKey = ""
    var environment = "live"
    var environmentSet = false
    var clientId = ""
    var clientSecret = ""
}
