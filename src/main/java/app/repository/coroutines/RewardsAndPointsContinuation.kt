/*
 * Fetches rewards and points data from url with headers built without a token.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.rewards.RewardsData

suspend fun ProductDetailsRepository.rewardsPointsAndDisc(url: String): RewardsData {
    val headers = buildHeaders()
    return apiInterface.getRewardsAndPoints(url,headers)
}
