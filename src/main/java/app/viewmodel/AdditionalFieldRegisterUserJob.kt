/*
 * Runs one registration request with the given fields and publishes the outcome on the auth view
 * model's loginResult.
 */
package app.viewmodel

import app.repository.coroutines.registerUser

class AdditionalFieldRegisterUserJob(
    private val viewModel: AuthViewModel,
    private val url: String,
    private val fields: HashMap<String, Any?>
) {

    suspend fun execute() {
        viewModel.loginResult.value = viewModel.repository.registerUser(url, fields)
    }
}
