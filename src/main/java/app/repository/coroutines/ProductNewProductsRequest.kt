package app.repository.coroutines

class ProductNewProductsRequest(private val repo: ProductListRepository, private val endPoint: String, private val locale: String?, private val params: HashMap<String, Any>) {
    /**
     * The params map is reused on each call, so changes made to it apply later.
     */
    suspend operator fun invoke(): Response<ProductList> = repo.api.getNewProducts(endPoint, repo.buildHeaders(locale), params)
}
