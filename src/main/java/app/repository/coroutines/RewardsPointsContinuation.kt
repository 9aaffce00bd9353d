package app.repository.coroutines

/**
 * This is the same request as cartRewardsContinuation, made through RewardsRepository.
 */
suspend fun rewardsPointsContinuation(
    repository: RewardsRepository,
    userId: String
): CartRewardData {
    return repository.apiService.getRewardsAndPoints(userId, repository.buildHeaders())
}
