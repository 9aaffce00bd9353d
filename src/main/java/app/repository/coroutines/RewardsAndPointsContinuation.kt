package app.repository.coroutines

/**
 * Headers are built without a token, unlike the profile request.
 */
suspend fun ProductDetailsRepository.rewardsAndPointsContinuation(userId: String): List<RewardsAndPoints> {
    val headers = buildHeaders()
    return apiInterface.getRewardsAndPoints(userId,headers)
}
