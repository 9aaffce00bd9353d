package app.repository.coroutines

import app.cdm.netapp.android.network.models.asyncDashboard.Value

/**
 * url selects the products, and the query params are passed as given.
 */
suspend fun newProductsContinuation(
    repository: ProductDetailsRepository,
    url: String,
    params: HashMap<String, Any>
): ArrayList<Value> {
    return repository.apiInterface.getNewProducts(url, repository.buildHeaders(), params)
}
