/*
 * Posts the given order details to url and publishes the repository's result on the payment
 * methods view model's orderDetails.
 */
package app.viewmodel

import app.cdm.netapp.android.network.models.order.GetOrderDetails
import app.repository.coroutines.getOrderDetails
import viewmodel.PaymentMethodsViewModel

class PaymentsOrderDetailsJob(
    private val viewModel: PaymentMethodsViewModel,
    private val url: String,
    private val details: GetOrderDetails
) {

    suspend fun execute() {
        viewModel.orderDetails.value = viewModel.repository.getOrderDetails(url, details)
    }
}
