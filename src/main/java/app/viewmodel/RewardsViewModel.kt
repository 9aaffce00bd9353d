/*
 * Loads data for a rewards screen. Each method launches work in viewModelScope and puts a Resource
 * from safeApiCall into one of two LiveData fields. getRewardsData goes through
 * RewardsPointsAndRewardsCoroutine, which writes rewardsData itself. getEffectiveDiscount calls
 * the repository inline.
 */
package app.viewmodel

import app.cdm.netapp.android.network.models.rewards.RewardDiscountModel
import app.cdm.netapp.android.network.models.rewards.RewardsData
import api.Resource
import app.repository.coroutines.RewardsRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.repository.safeApiCall
import kotlinx.coroutines.launch

class RewardsViewModel(
    val repository: RewardsRepository
) : ViewModel() {

    val rewardsData = MutableLiveData<Resource<RewardsData>>()
    val rewardDiscounts = MutableLiveData<Resource<List<RewardDiscountModel>>>()

    fun getRewardsData(url: String) {
        viewModelScope.launch { RewardsPointsAndRewardsCoroutine(this@RewardsViewModel, url).run() }
    }

    fun getEffectiveDiscount(url: String, model: EffectiveRewardsDiscountModel) {
        // Sends model to url. The resulting discount list, or the error, replaces rewardDiscounts.
        viewModelScope.launch { rewardDiscounts.value = safeApiCall { repository.getEffectiveDiscount(url, model) } }
    }

}
