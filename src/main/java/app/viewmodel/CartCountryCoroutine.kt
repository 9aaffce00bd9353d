package app.viewmodel

import app.repository.safeApiCall

class CartCountryCoroutine(
    private val viewModel: CartViewModel,
    private val url: String
) {
    suspend fun run() {
        // The countries and their states at url land in countries, errors included.
        viewModel.countries.value = safeApiCall {
            viewModel.repository.getStates(url)
        }
    }
}
