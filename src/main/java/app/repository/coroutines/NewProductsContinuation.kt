package app.repository.coroutines

/**
 * categoryId selects the products, and the query params are passed as given.
 */
suspend fun newProductsContinuation(
    repository: ProductDetailsRepository,
    categoryId: String,
    params: HashMap<String, Any>
): Products {
    return repository.apiService.getNewProducts(categoryId, repository.buildHeaders(), params)
}
