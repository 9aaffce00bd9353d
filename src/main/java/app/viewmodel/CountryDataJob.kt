package app.viewmodel

import app.repository.safeApiCall
import app.repository.coroutines.AllCountriesSuspend

/**
 * Loads all countries into countriesResult.
 */
class CountryDataJob(
    private val viewModel: ProfileViewModel,
    private val token: String
) {

    suspend fun execute() {
        viewModel.countriesResult.value = safeApiCall(AllCountriesSuspend(repository = viewModel.repository, accessToken = token))
    }
}
