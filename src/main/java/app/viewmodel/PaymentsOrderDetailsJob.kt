package app.viewmodel

import app.repository.safeApiCall
import app.cdm.netapp.android.network.models.order.GetOrderDetails
import app.repository.coroutines.OrderDetailsSuspend

/**
 * Fetches one order's details and publishes them on orderDetails of the payments view model.
 */
class PaymentsOrderDetailsJob(
    private val viewModel: PaymentsViewModel,
    private val orderId: String,
    private val details: GetOrderDetails
) {

    suspend fun execute() {
        viewModel.orderDetails.value = safeApiCall(OrderDetailsSuspend(repository = viewModel.repository, orderId=orderId, details = details))
    }
}
