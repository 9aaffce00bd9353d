package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The network state of the home shell, shared by its screens (activity-scoped): HomeActivity sets
 * true when a network comes up and false when it is lost; BaseFragment relays it to the screens.
 */
class NetworkStateViewModel : ViewModel() {
    val networkState = MutableLiveData<Boolean?>()
}
