package app.repository.coroutines

/**
 * Fetches rewards and points for this user using default headers.
 */
suspend fun cartRewardsContinuation(
    repository: CartRepository,
    userId: String
): CartRewardData {
    return repository.apiInterface.getRewardsAndPoints(userId, repository.buildHeaders())
}
