package app.repository.coroutines

class MyOrdersOrderDetailsRequest(private val repo: MyOrdersRepository, private val endPoint: String, private val locale: String?, private val params: HashMap<String, Any>) {
    /**
     * The same params map instance is passed on every invocation.
     */
    suspend operator fun invoke(): Response<OrderDetails?> = repo.api.getOrderDetails(endPoint, repo.buildHeaders(locale), params)
}
