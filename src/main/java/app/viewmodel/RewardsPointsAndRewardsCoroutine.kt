/*
 * Fetches points and rewards from url and stores safeApiCall's Resource in the given
 * RewardsViewModel's rewardsData.
 */
package app.viewmodel

import app.repository.safeApiCall

class RewardsPointsAndRewardsCoroutine(
    private val viewModel: RewardsViewModel,
    private val url: String
) {
    suspend fun run() {
        viewModel.rewardsData.value = safeApiCall {
            viewModel.repository.getPointsAndRewards(url)
        }
    }
}
