/*
 * Fetches the user profile from url through LoginRepository's apiService, with headers built from
 * token.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.userProfile.UserProfileData

suspend fun userProfileContinuation(
    repository: LoginRepository,
    url: String,
    token: String
): UserProfileData {
    return repository.apiService.getUserProfile(url, repository.buildHeaders(token))
}
