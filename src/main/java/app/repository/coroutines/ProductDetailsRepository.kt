package app.repository.coroutines

import base.BaseRepository
import app.cdm.netapp.android.network.ApiService

class ProductDetailsRepository(val apiInterface: ApiService) : BaseRepository() {

    /**
     * Fetches the product details, wrapped in a safe API call.
     *
     * @param productId Id of the product
     * @param queries Query parameters
     */
    suspend fun getProductDetails(productId: String, queries: HashMap<String, Any>) =
        safeApiCall {
            // Headers are built inside the safeApiCall lambda, so header building also runs within
            // that call.
            val headers = buildHeaders()
            apiInterface.getProductDetails(productId, headers, queries)
        }

}
