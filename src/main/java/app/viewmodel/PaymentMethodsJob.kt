package app.viewmodel

import app.repository.safeApiCall
import app.repository.coroutines.PaymentMethodsSuspend

/**
 * Loads payment methods for a token into paymentMethods.
 */
class PaymentMethodsJob(
    private val viewModel: PaymentsViewModel,
    private val token: String
) {

    suspend fun execute() {
        viewModel.paymentMethods.value = safeApiCall(PaymentMethodsSuspend(repository = viewModel.repository, token=token))
    }
}
