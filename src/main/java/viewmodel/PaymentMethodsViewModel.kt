/*
 * Backs the payment step with four LiveData holders and starts every request in viewModelScope, so
 * pending work is cancelled when the view model is cleared. Of the four request methods,
 * createOrder is the only one that writes a result itself, into orderResponse. The other three
 * build a job object around this view model and run it, so where their results go is up to those
 * jobs.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.order.CreateOrderResponse
import app.cdm.netapp.android.network.models.order.GetOrderDetails
import app.cdm.netapp.android.network.models.payments.PaymentMethodResponse
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.repository.coroutines.PaymentsRepository
import app.repository.coroutines.createOrder
import app.viewmodel.PaymentMethodsJob
import app.viewmodel.PaymentsOrderDetailsJob
import app.viewmodel.PaymentsUserProfileJob
import kotlinx.coroutines.launch

/**
 * The payment step: the store's payment methods, the order and the customer's profile.
 */
class PaymentMethodsViewModel(val repository: PaymentsRepository) : ViewModel() {
    val paymentMethodsResponse = MutableLiveData<Resource<ArrayList<PaymentMethodResponse>>>()
    val orderResponse = MutableLiveData<Resource<CreateOrderResponse>>()
    val orderDetails = MutableLiveData<Resource<CreateOrderResponse>>()
    val userProfile = MutableLiveData<Resource<UserProfileData>>()

    fun getPaymentMethods(url: String) {
        // Each call starts a new coroutine, so two quick calls run two jobs, and nothing here
        // orders their results.
        viewModelScope.launch { PaymentMethodsJob(this@PaymentMethodsViewModel, url).execute() }
    }

    fun createOrder(url: String, auth: String, order: HashMap<String, Any>) {
        // Setting value directly works because viewModelScope runs on the main dispatcher; the
        // returned Resource replaces any earlier order result.
        viewModelScope.launch { orderResponse.value = repository.createOrder(url, auth, order) }
    }

    fun getOrderDetails(url: String, details: GetOrderDetails) {
        viewModelScope.launch { PaymentsOrderDetailsJob(this@PaymentMethodsViewModel, url, details).execute() }
    }

    fun getUserProfile(url: String, auth: String) {
        viewModelScope.launch { PaymentsUserProfileJob(this@PaymentMethodsViewModel, auth, url).execute() }
    }
}
