package app.viewmodel

import app.repository.safeApiCall

class ProductPointsAndRewardsCoroutine(
    private val viewModel: ProductDetailsViewModel,
    private val productId: String
) {
    suspend fun run() {
        // Stores whatever safeApiCall returns, success or error, in pointsAndRewards.
        viewModel.pointsAndRewards.value = safeApiCall {
            viewModel.repository.rewardsPointsAndDisc(productId)
        }
    }
}
