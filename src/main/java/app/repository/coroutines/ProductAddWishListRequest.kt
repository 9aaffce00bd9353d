package app.repository.coroutines

import app.cdm.netapp.android.network.models.wishlist.AddWishList

class ProductAddWishListRequest(private val repo: ProductListRepository, private val endPoint: String, private val locale: String?, private val wishList: AddWishList) {
    /**
     * The locale is passed to header building and may be null; wishList becomes the request body.
     */
    suspend operator fun invoke(): Response<AddWishListResponse> = repo.api.addWishList(endPoint, repo.buildHeaders(locale), wishList)
}
