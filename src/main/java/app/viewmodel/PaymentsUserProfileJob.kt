package app.viewmodel

import app.repository.safeApiCall
import app.repository.coroutines.PaymentsUserProfileSuspend

class PaymentsUserProfileJob(
    private val viewModel: PaymentsViewModel,
    private val token: String,
    private val userId: String
) {

    /**
     * Same publish-then-clear pattern as the address job. Observers must accept null.
     */
    suspend fun execute() {
        viewModel.userProfile.value = safeApiCall(PaymentsUserProfileSuspend (repository = viewModel.repository, userId = userId, token = token))
        viewModel.userProfile.value = null
    }
}
