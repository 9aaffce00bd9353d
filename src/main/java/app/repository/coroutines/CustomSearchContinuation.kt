package app.repository.coroutines

/**
 * productId and extraHeaders are unused; the built headers are discarded.
 */
suspend fun CustomSearchRepository.customSearchContinuation(
    productId: String,
    extraHeaders: HashMap<String, Any>
) {
    buildHeaders()
    // This repository has no search service, so the request always fails
    throw NullPointerException()
}
