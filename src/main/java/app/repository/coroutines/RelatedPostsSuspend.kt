package app.repository.coroutines

/**
 * Request data goes in the body map, not the endpoint string.
 */
suspend fun DetailsRepository.getRelatedPosts(
    endpoint: String,
    body: HashMap<String, Any>
): Lce<List<ProductsResponse>> = safeCallSuspend {
    apiInterface.getRelatedPosts(endpoint,
        headers = buildHeaders(),
        body)
}
