/*
 * Builds a review body from the caller's fields, posts it to the reviews endpoint named in
 * AppConfig's default data, and publishes the returned Resource in reviewResponse.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.reviews.ReviewDataItem
import app.repository.coroutines.ReviewsRepository
import app.repository.safeApiCall
import config.AppConfig
import kotlinx.coroutines.launch

/**
 * Posts a product review to the store's reviews endpoint.
 */
class ReviewViewModel(val repository: ReviewsRepository) : ViewModel() {
    val reviewResponse = MutableLiveData<Resource<ReviewDataItem>>()

    fun submitReview(productId: String?, rating: Int, name: String, email: String, review: String) {
        // A missing link anywhere in this chain gives an empty URL, and the request is still
        // launched.
        val url = AppConfig.defaultData?.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl.orEmpty()
        // A null productId goes out as an empty string, and rating stays a number in the body.
        val body = hashMapOf<String, Any>(
            "product_id" to productId.orEmpty(), "rating" to rating, "reviewer" to name,
            "reviewer_email" to email, "review" to review
        )
        viewModelScope.launch { reviewResponse.value = safeApiCall { repository.submitReview(url, body) } }
    }
}
