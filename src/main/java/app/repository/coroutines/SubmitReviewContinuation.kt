package app.repository.coroutines

/**
 * Sends the review body as given, with headers built without arguments.
 */
suspend fun submitReviewContinuation(
    repository: ReviewsRepository,
    productId: String,
    reviewBody: HashMap<String, Any>
): GenericResponse {
    return repository.apiInterface.submitReview(productId, reviewBody, repository.buildHeaders())
}
