package dashboard

import androidx.lifecycle.Observer
import api.Resource
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson

/** Saves a fetched profile and shows its name and points on the account screen; errors keep the stored one. */
class ProfileDataObserver(private val fragment: ProfileFragment) : Observer<Resource<UserProfileData>> {
    override fun onChanged(value: Resource<UserProfileData>) {
        if (value !is Resource.Success) return
        ApiData.saveUserProfile(fragment.requireContext(), Gson().toJson(value.value))
        fragment.userProfile = value.value
        fragment.binding.tvRewards.text = "${value.value.ams_rewards_points_balance} pts"
        fragment.updateGreeting()
    }
}
