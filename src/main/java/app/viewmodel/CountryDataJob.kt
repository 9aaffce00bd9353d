/*
 * Loads all countries from url and publishes them on the profile view model's countriesResult.
 */
package app.viewmodel

import app.repository.coroutines.getAllCountries

class CountryDataJob(
    private val viewModel: ProfileViewModel,
    private val url: String
) {

    suspend fun execute() {
        viewModel.countriesResult.value = viewModel.repository.getAllCountries(url)
    }
}
