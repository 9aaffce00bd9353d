/*
 * Runs each cart request in its own viewModelScope coroutine and posts the result to a LiveData
 * the cart screen observes. Countries and rewards go through coroutine helper objects given this
 * view model. Shipping methods and verified items go through safeApiCall around the repository, so
 * a repeated call can overlap an earlier one, and whichever finishes last sets the value.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.cart.VerifyCartItems
import app.cdm.netapp.android.network.models.countries.CountryData
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.cdm.netapp.android.network.models.shipping.ShippingMethod
import app.repository.coroutines.CartRepository
import app.repository.safeApiCall
import kotlinx.coroutines.launch

/**
 * The cart's server data: the countries with their states, and the Points & Rewards settings.
 */
class CartViewModel(val repository: CartRepository) : ViewModel() {
    val countries = MutableLiveData<Resource<CountryData>>()
    val rewards = MutableLiveData<Resource<RewardsData>>()
    /** The cart lines as the store sees them now (price, stock). */
    val verifiedItems = MutableLiveData<Resource<ArrayList<CartProductItem>>>()
    val shippingMethods = MutableLiveData<Resource<ArrayList<ShippingMethod>>>()

    fun getStates(url: String) {
        viewModelScope.launch { CartCountryCoroutine(this@CartViewModel, url).run() }
    }

    fun getPointsAndRewards(url: String) {
        viewModelScope.launch { CartPointsAndRewardsCoroutine(this@CartViewModel, url).run() }
    }

    fun getShippingMethods(url: String) {
        // viewModelScope runs on the main thread, so assigning value here meets the LiveData
        // setValue rule.
        viewModelScope.launch { shippingMethods.value = safeApiCall { repository.getShippingMethods(url) } }
    }

    fun verifyCartItems(url: String, items: VerifyCartItems) {
        // The repository takes items before url, the reverse of this method's order.
        viewModelScope.launch { verifiedItems.value = safeApiCall { repository.verifyCartItems(items, url) } }
    }
}
