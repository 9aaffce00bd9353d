/*
 * Submits a review map to url through the continuation, using headers built without a token.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.ApiService
import base.BaseRepository

class ReviewsRepository(
    val apiInterface: ApiService
) : BaseRepository() {
    suspend fun submitReview(url: String, review: HashMap<String, Any>) = submitReviewContinuation(this, url, review)
}
