package app.viewmodel

import app.repository.safeApiCall
import kotlinx.coroutines.CoroutineScope
import viewmodel.UserProfileViewModel

/**
 * Loads the logged-in customer's profile into the login view model (a block for launch).
 */
fun UserProfileLoader(viewModel: UserProfileViewModel, url: String, token: String): suspend CoroutineScope.() -> Unit = {
    viewModel.userProfileResult.value = safeApiCall { viewModel.repository.getUserProfile(url, token) }
}
