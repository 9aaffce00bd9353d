/*
 * Holds Boolean flags in LiveData that the checkout steps set and observe to signal each other; it
 * makes no requests itself.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The checkout steps' shared state (addresses, fields, login).
 */
class CheckoutViewModel : ViewModel() {
    val isValidateFields = MutableLiveData<Boolean>()
    val _checkoutSaved = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val showLoginRequired = MutableLiveData<Boolean>()
    val addressUpdated = MutableLiveData<Boolean>()
    val billingUpdated = MutableLiveData<Boolean>()
    val shippingUpdated = MutableLiveData<Boolean>()
    val profileUpdated = MutableLiveData<Boolean>()
    val navigateHome = MutableLiveData<Boolean>()
    /**
     * getFormValid returns this MutableLiveData itself, so the steps both set and observe it
     * through that getter.
     */
    private val formValid = MutableLiveData<Boolean>()

    fun getFormValid() = formValid
}
