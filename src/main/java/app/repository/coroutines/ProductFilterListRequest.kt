package app.repository.coroutines

class ProductFilterListRequest(private val repo: ProductListRepository, private val endPoint: String) {
    /**
     * Uses buildHeaders without a locale, unlike the other product requests here.
     */
    suspend operator fun invoke(): Response<ProductFilter> = repo.api.getFilterList(endPoint, repo.buildHeaders())
}
