/*
 * Fetches apps with default headers and the given extras, returning an untyped result.
 */
package app.repository.coroutines

suspend fun MyAppsRepository.myAppsFetchContinuation(extras: HashMap<String, Any>): Any? {
    return api.fetchApps(buildHeaders(), extras)
}
