/*
 * Gathers product-page requests on one ApiService. Only product details go through safeApiCall;
 * reviews, variations, related products and wishlist additions call the service or continuations
 * directly.
 */
package app.repository.coroutines

import base.BaseRepository
import app.cdm.netapp.android.network.ApiService
import app.cdm.netapp.android.network.models.wishlist.AddWishList

class ProductDetailsRepository(val apiInterface: ApiService) : BaseRepository() {

    /**
     * Fetches the product details, wrapped in a safe API call.
     *
     * @param url The product details endpoint
     * @param queries Query parameters
     */
    suspend fun getProductDetails(url: String, queries: HashMap<String, Any>) =
        safeApiCall {
            val headers = buildHeaders()
            apiInterface.getProductDetails(url, headers, queries)
        }

    /**
     * Unlike the other calls, query values may be null here.
     */
    suspend fun getReviews(url: String, queries: HashMap<String, Any?>) =
        apiInterface.getProductReviews(url, buildHeaders(), queries)

    suspend fun getVariations(url: String) = apiInterface.getProductVariations(url, buildHeaders())

    /**
     * When no queries are given, an empty map is sent.
     */
    suspend fun getRelatedProducts(url: String, queries: HashMap<String, Any> = hashMapOf()) =
        newProductsContinuation(this, url, queries)

    suspend fun addToWishList(token: String, url: String, wishList: AddWishList) = addWishListContinuation(this, token, url, wishList)
}
