/*
 * Posts the review map to url; the API call takes the body before the headers.
 */
package app.repository.coroutines

import app.cdm.netapp.android.network.models.reviews.ReviewDataItem

suspend fun submitReviewContinuation(
    repository: ReviewsRepository,
    url: String,
    reviewBody: HashMap<String, Any>
): ReviewDataItem {
    return repository.apiInterface.submitReview(url, reviewBody, repository.buildHeaders())
}
