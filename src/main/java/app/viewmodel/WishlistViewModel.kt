package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.Resource
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.repository.coroutines.ProfileRepository

/**
 * The activity's account state shared by the account, profile and wishlist screens. The wishlist
 * screen sets repository before it loads the profile (getUserProfile).
 */
class WishlistViewModel : ViewModel() {
    lateinit var repository: ProfileRepository
    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()
    val wishlistLiveData = MutableLiveData<Boolean>()
    val apiDataLiveData = MutableLiveData<Boolean?>()
    val loginStateLiveData = MutableLiveData<Boolean>()
    val isLoggedOut = MutableLiveData<Boolean>()
    val profileData = MutableLiveData<UserProfileData?>()
    val updatedProfile = MutableLiveData<UserProfileData?>()
    /** Set when the profile was edited, so the account screen reloads it. */
    val refreshProfile = MutableLiveData<Boolean>()

    fun clearProfile() {
        profileData.value = null
        updatedProfile.value = null
    }

    fun resetData() {
        clearProfile()
        wishlistLiveData.value = false
    }

    fun logout() {
        clearProfile()
        isLoggedOut.value = true
        loginStateLiveData.value = false
    }
}
