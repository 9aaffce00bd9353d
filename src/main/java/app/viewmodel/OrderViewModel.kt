package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The order a screen hands to the order details screen.
 */
class OrderViewModel : ViewModel() {
    val orderResponse = MutableLiveData<Any>()
}
