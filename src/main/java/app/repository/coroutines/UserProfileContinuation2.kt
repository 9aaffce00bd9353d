/*
 * Fetches the user profile at url with headers built from the given token.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.userProfile.UserProfileData

suspend fun ProductDetailsRepository.userProfileContinuation(url: String, token: String): UserProfileData {
    val headers = buildHeaders(token)
    return apiInterface.getUserProfile(url,headers)
}
