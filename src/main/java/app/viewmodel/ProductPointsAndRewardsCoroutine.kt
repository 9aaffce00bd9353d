/*
 * Loads a product's rewards points and discounts from url into rewardsResponse, through the
 * rewardsPointsAndDisc extension wrapped in safeApiCall.
 */
package app.viewmodel

import app.repository.safeApiCall
import app.repository.coroutines.rewardsPointsAndDisc

class ProductPointsAndRewardsCoroutine(
    private val viewModel: ProductDetailViewModel,
    private val url: String
) {
    suspend fun run() {
        viewModel.rewardsResponse.value = safeApiCall {
            viewModel.repository.rewardsPointsAndDisc(url)
        }
    }
}
