package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import base.BaseRepository

/**
 * The product list calls. memberId is the Authorization value, productId the request URL.
 */
class ProductListRepository(
    val api: ApiService
) : BaseRepository() {
    suspend fun addToWishList(productId: String, addWishList: AddWishList, memberId: String) =
        safeApiCall { ProductAddWishListRequest(this, productId, memberId, addWishList)() }

    suspend fun removeFromWishList(productId: String, addWishList: AddWishList, memberId: String) =
        safeApiCall { api.removeFromWishList(productId, buildHeaders(memberId), addWishList) }

    suspend fun getNewProducts(url: String, token: String, params: HashMap<String, Any>) =
        safeApiCall { ProductNewProductsRequest(this, url, token, params)() }

    suspend fun getFilterList(url: String) = safeApiCall { ProductFilterListRequest(this, url)() }
}
