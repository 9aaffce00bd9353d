package app.viewmodel

import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import api.Resource
import app.repository.coroutines.HomeRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * repository is public because the wishlist coroutines call it through this view model.
 */
class HomeViewModel(
    val repository: HomeRepository
): ViewModel(){
    val dashboardData = MutableLiveData<Resource<DashboardData>>()
    val userProfile = MutableLiveData<Resource<UserProfileData>>()
    /**
     * Both results hold the raw response, so a 409 arrives as an Error.
     */
    val wishListResult = MutableLiveData<Resource<ArrayList<String>>>()
    val removeFromWishListResult = MutableLiveData<Resource<ArrayList<String>>>()
}
