package api

/**
 * The API base URLs of the chosen environment (MainActivity.applyEnvironment sets them).
 */
object ViewFinder {
    var wordpressApiUrl = ""
    var wordpressV2ApiUrl = ""
    var wordpressApiBaseUrl = ""
    var wordpressV2ApiBaseUrl = ""
    var adminApiUrl = ""
}
