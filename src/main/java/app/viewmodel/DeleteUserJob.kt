package app.viewmodel

import app.repository.coroutines.deleteUser

/**
 * Deletes an account and publishes the outcome on deleteResult.
 */
class DeleteUserJob(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val password: String,
    private val userId: String
) {

    suspend fun execute() {
        // userId goes into the call's user argument.
        viewModel.deleteResult.value = viewModel.repository.deleteUser(token, userId, password)

    }
}
