package app.repository.coroutines

import app.cdm.netapp.android.network.models.asyncDashboard.Value

/**
 * categoryId selects the products, and the query params are passed as given.
 */
suspend fun newProductsContinuation(
    repository: ProductDetailsRepository,
    categoryId: String,
    params: HashMap<String, Any>
): ArrayList<Value> {
    return repository.apiInterface.getNewProducts(categoryId, repository.buildHeaders(), params)
}
