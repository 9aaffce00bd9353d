/*
 * Sends one delete-account request and publishes the result on deleteResult. The repository takes
 * token before clientId, the reverse of the constructor order.
 */
package app.viewmodel

import app.repository.coroutines.deleteUser

class DeleteUserJob(
    private val viewModel: ProfileViewModel,
    private val url: String,
    private val clientId: String,
    private val token: String
) {

    suspend fun execute() {
        // token is the Authorization value.
        viewModel.deleteResult.value = viewModel.repository.deleteUser(url, token, clientId)

    }
}
