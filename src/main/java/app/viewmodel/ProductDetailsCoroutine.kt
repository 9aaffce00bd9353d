/*
 * Loads product details from url with an empty query map, calling the repository directly without
 * safeApiCall.
 */
package app.viewmodel


class ProductDetailsCoroutine(
    private val viewModel: ProductDetailViewModel,
    private val url: String
) {
    suspend fun run() {
        viewModel.productDetailsResponse.value = viewModel.repository.getProductDetails(url, hashMapOf())
    }
}
