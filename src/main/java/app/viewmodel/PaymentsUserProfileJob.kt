/*
 * Publishes the fetched profile on userProfile, then at once resets it to null, so only observers
 * active at that moment see the result.
 */
package app.viewmodel

import app.repository.coroutines.getUserProfile
import viewmodel.PaymentMethodsViewModel

class PaymentsUserProfileJob(
    private val viewModel: PaymentMethodsViewModel,
    private val token: String,
    private val url: String
) {

    suspend fun execute() {
        viewModel.userProfile.value = viewModel.repository.getUserProfile(url, token)
        viewModel.userProfile.value = null
    }
}
