package app.viewmodel

import app.repository.coroutines.getPaymentMethods
import viewmodel.PaymentMethodsViewModel

/**
 * Loads payment methods for a token into paymentMethods.
 */
class PaymentMethodsJob(
    private val viewModel: PaymentMethodsViewModel,
    private val token: String
) {

    suspend fun execute() {
        viewModel.paymentMethodsResponse.value = viewModel.repository.getPaymentMethods(token)
    }
}
