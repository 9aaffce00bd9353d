/*
 * Fetches reviews from url with the caller's query parameters, whose values may be null, and
 * stores safeApiCall's result in reviewsResponse.
 */
package app.viewmodel

import app.repository.safeApiCall

import java.util.HashMap

class ProductReviewsCoroutine(
    private val viewModel: ProductDetailViewModel,
    private val url: String,
    private val queryParams: HashMap<String, Any?>
) {
    suspend fun run() {
        viewModel.reviewsResponse.value = safeApiCall {
            viewModel.repository.getReviews(url, queryParams)
        }
    }
}
