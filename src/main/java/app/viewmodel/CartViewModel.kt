package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.countries.CountryData
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.repository.coroutines.CartRepository
import kotlinx.coroutines.launch

/**
 * The cart's server data: the countries with their states, and the Points & Rewards settings.
 */
class CartViewModel(val repository: CartRepository) : ViewModel() {
    val countries = MutableLiveData<Resource<CountryData>>()
    val rewards = MutableLiveData<Resource<RewardsData>>()

    fun getStates(url: String) {
        viewModelScope.launch { CartCountryCoroutine(this@CartViewModel, url).run() }
    }

    fun getPointsAndRewards(url: String) {
        viewModelScope.launch { CartPointsAndRewardsCoroutine(this@CartViewModel, url).run() }
    }
}
