package config

/**
 * The app's global settings: environment, app API base URL and key, client credentials.
 */
object GlobalSettings {
    var appBaseUrl = ""
    var appKey = ""
    var environment = "live"
    var environmentSet = false
    var clientId = ""
    var clientSecret = ""
    var udid = ""
    var isDemoMode = false
    var adminToken = ""
    var authToken = ""
    var supportEmail = ""
    var supportSubject = ""
}
