/*
 * Runs the home screen's network work. Each public method launches a coroutine in viewModelScope,
 * so the work is cancelled when the ViewModel is cleared, and results land in MutableLiveData
 * fields as the values safeApiCall returns. Adding to and removing from the wishlist go through
 * helper coroutine classes. These take this ViewModel, call its repository, report a Boolean
 * through a callback and then set wishListResult or removeFromWishListResult.
 */
package app.viewmodel

import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import app.repository.coroutines.HomeRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.repository.safeApiCall
import kotlinx.coroutines.launch
import utils.NetworkUtils

class HomeViewModel(
    val repository: HomeRepository
): ViewModel(){
    val dashboardData = MutableLiveData<Resource<DashboardData>>()
    val userProfile = MutableLiveData<Resource<UserProfileData>>()
    val wishListResult = MutableLiveData<Resource<ArrayList<String>>>()
    val removeFromWishListResult = MutableLiveData<Resource<ArrayList<String>>>()

    fun loadAsyncDashboard(url: String) {
        viewModelScope.launch { dashboardData.value = safeApiCall { repository.getAsyncDashboard(url) } }
    }

    fun loadUserProfile(url: String, auth: String) {
        viewModelScope.launch { userProfile.value = safeApiCall { repository.getUserProfile(url, auth) } }
    }

    /** url is the wishlist endpoint and token the Authorization value. */
    fun addToWishList(url: String, wishList: AddWishList, token: String, onResult: (Boolean) -> Unit) {
        // The helper calls onResult before it sets wishListResult, so the caller's callback runs
        // before LiveData observers see the response.
        viewModelScope.launch { HomeWishListCoroutine(this@HomeViewModel, url, wishList, token, onResult).run() }
    }

    fun removeFromWishList(url: String, wishList: AddWishList, token: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch { RemoveFromWishListCoroutine(this@HomeViewModel, url, wishList, token, onResult).run() }
    }

    /** Opens a home section's "more" target (a link) in the browser. */
    fun openMoreLink(actionForMore: String?, context: Context) {
        // A null or empty target is ignored, so nothing opens.
        if (!actionForMore.isNullOrEmpty()) NetworkUtils.openUrl(context, actionForMore)
    }
}
