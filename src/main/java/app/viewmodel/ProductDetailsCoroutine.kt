package app.viewmodel

import app.repository.safeApiCall

class ProductDetailsCoroutine(
    private val viewModel: ProductDetailsViewModel,
    private val productId: String
) {
    suspend fun run() {
        // Stores whatever safeApiCall returns, success or error, in productDetails.
        viewModel.productDetails.value = safeApiCall {
            viewModel.repository.getProductDetail(productId)
        }
    }
}
