package app.viewmodel

import app.repository.safeApiCall

class CartCountryCoroutine(
    private val viewModel: CartViewModel,
    private val countryCode: String
) {
    suspend fun run() {
        // The states for countryCode land in countries, errors included.
        viewModel.countries.value = safeApiCall {
            viewModel.repository.getStates(countryCode)
        }
    }
}
