package app.viewmodel

import app.repository.coroutines.getPaymentMethods
import viewmodel.PaymentMethodsViewModel

/**
 * Loads the payment methods at url into paymentMethodsResponse.
 */
class PaymentMethodsJob(
    private val viewModel: PaymentMethodsViewModel,
    private val url: String
) {

    suspend fun execute() {
        viewModel.paymentMethodsResponse.value = viewModel.repository.getPaymentMethods(url)
    }
}
