package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

class ProductAddWishListRequest(private val repo: ProductListRepository, private val endPoint: String, private val token: String, private val wishList: AddWishList) {
    /**
     * The token becomes the Authorization header; wishList becomes the request body.
     */
    suspend operator fun invoke(): ArrayList<String> = repo.api.addToWishList(endPoint, repo.buildHeaders(token), wishList)
}
