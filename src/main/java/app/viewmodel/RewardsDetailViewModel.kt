/*
 * Exposes rewardsData, a LiveData holding a Resource over a list of items of any type, for
 * observers to read.
 */
package app.viewmodel

import api.Resource
import app.repository.coroutines.RewardsDetailRepository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RewardsDetailViewModel(repository: RewardsDetailRepository) : ViewModel() {
    val rewardsData = MutableLiveData<Resource<List<Any>>>()

}
