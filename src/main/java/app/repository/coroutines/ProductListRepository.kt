/*
 * Each method wraps one request in safeApiCall, so callers get a Resource and not a thrown error;
 * three of the four build their request through a *Request helper given this repository.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import base.BaseRepository

/**
 * The product list calls. token is the Authorization value, url the request URL.
 */
class ProductListRepository(
    val api: ApiService
) : BaseRepository() {
    suspend fun addToWishList(url: String, addWishList: AddWishList, token: String) =
        safeApiCall { ProductAddWishListRequest(this, url, token, addWishList)() }

    /**
     * Calls the API directly, with the token going into the headers that buildHeaders builds.
     */
    suspend fun removeFromWishList(url: String, addWishList: AddWishList, token: String) =
        safeApiCall { api.removeFromWishList(url, buildHeaders(token), addWishList) }

    suspend fun getNewProducts(url: String, token: String, params: HashMap<String, Any>) =
        safeApiCall { ProductNewProductsRequest(this, url, token, params)() }

    /**
     * The only call here without a token.
     */
    suspend fun getFilterList(url: String) = safeApiCall { ProductFilterListRequest(this, url)() }
}
