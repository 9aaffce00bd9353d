/*
 * Fetches rewards and points through the cart repository's API service, with headers built without
 * a token.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.rewards.RewardsData

suspend fun cartRewardsContinuation(
    repository: CartRepository,
    url: String
): RewardsData {
    return repository.apiInterface.getRewardsAndPoints(url, repository.buildHeaders())
}
