package app.viewmodel

import app.repository.coroutines.getUserProfile
import viewmodel.PaymentMethodsViewModel

class PaymentsUserProfileJob(
    private val viewModel: PaymentMethodsViewModel,
    private val token: String,
    private val userId: String
) {

    /**
     * Same publish-then-clear pattern as the address job. Observers must accept null.
     */
    suspend fun execute() {
        viewModel.userProfile.value = viewModel.repository.getUserProfile(userId, token)
        viewModel.userProfile.value = null
    }
}
