/*
 * Fetches points and rewards from url into the CartViewModel's rewards LiveData, as safeApiCall's
 * result.
 */
package app.viewmodel

import app.repository.safeApiCall

class CartPointsAndRewardsCoroutine(
    private val viewModel: CartViewModel,
    private val url: String
) {
    suspend fun run() {
        viewModel.rewards.value = safeApiCall {
            viewModel.repository.getPointsAndRewards(url)
        }
    }
}
