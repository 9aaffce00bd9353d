/*
 * Fetches the user profile with the given token and publishes it on the address view model's
 * profileResult.
 */
package app.viewmodel

import app.repository.coroutines.getUserProfile

class AddressUserProfileJob(
    private val viewModel: AddressViewModel,
    private val url: String,
    private val token: String
) {

    suspend fun execute() {
        viewModel.profileResult.value = viewModel.repository.getUserProfile(url, token)
    }
}
