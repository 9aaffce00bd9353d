/*
 * Home-screen calls. Wishlist changes send headers built from the token. Dashboard and profile
 * loads build a new SplashRepository or LoginRepository around the same API service so their
 * continuations can be reused.
 */
package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiService
import network.NetworkMonitor
import base.BaseRepository
import app.cdm.netapp.android.network.models.wishlist.AddWishList

class HomeRepository(
    val apiInterface: ApiService,
    val database: AppDatabase?,
    val networkStatus: NetworkMonitor?
) : BaseRepository() {
    /** token is the Authorization value and url the request URL, as in removeFromWishList. */
    suspend fun addToWishList(token: String, url: String, wishList: AddWishList) =
        apiInterface.addToWishList(url, buildHeaders(token), wishList)

    /**
     * Unlike addToWishList, removal goes through the continuation, which builds the same token
     * headers.
     */
    suspend fun removeFromWishList(token: String, url: String, wishList: AddWishList) =
        removeWishListContinuation(this, token, url, wishList)

    suspend fun getAsyncDashboard(url: String) = SplashRepository(apiInterface).asyncDashboardContinuation(url)

    /**
     * A new LoginRepository is made on each call, and auth becomes the token for its headers.
     */
    suspend fun getUserProfile(url: String, auth: String) = userProfileContinuation(LoginRepository(apiInterface), url, auth)
}
