/*
 * Fetches new products as a list of Value, passing headers built from the token and the given
 * params.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.asyncDashboard.Value

class ProductNewProductsRequest(private val repo: ProductListRepository, private val endPoint: String, private val token: String, private val params: HashMap<String, Any>) {
    suspend operator fun invoke(): ArrayList<Value> = repo.api.getNewProducts(endPoint, repo.buildHeaders(token), params)
}
