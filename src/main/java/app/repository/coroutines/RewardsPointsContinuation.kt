/*
 * Same request as the cart rewards call, but reached through RewardsRepository's apiService.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.rewards.RewardsData

suspend fun rewardsPointsContinuation(
    repository: RewardsRepository,
    url: String
): RewardsData {
    return repository.apiService.getRewardsAndPoints(url, repository.buildHeaders())
}
