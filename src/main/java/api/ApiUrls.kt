package api

import config.GlobalSettings


/**
 * The API base URLs of the chosen environment (MainActivity.applyEnvironment sets them).
 */
object ApiUrls {
    var wordpressApiUrl = ""
    var wordpressV2ApiUrl = ""
    var wordpressApiBaseUrl = ""
    var wordpressV2ApiBaseUrl = ""
    var adminApiUrl = ""

    /**
     * The app API's base, without a trailing slash: the system property netapp.baseUrl when it is
     * set (a server on this machine), else the environment's GlobalSettings.appBaseUrl.
     */
    val baseUrl: String
        get() = (System.getProperty("netapp.baseUrl") ?: GlobalSettings.appBaseUrl).trimEnd('/')
}
