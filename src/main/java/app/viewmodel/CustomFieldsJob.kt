/*
 * Fetches the checkout field definitions at url and publishes them on checkoutFields of
 * CountryStatesViewModel.
 */
package app.viewmodel

import app.repository.coroutines.getCheckoutFields

class CustomFieldsJob(
    private val viewModel: CountryStatesViewModel,
    private val url: String
) {

    suspend fun execute() {
        viewModel.checkoutFields.value = viewModel.repository.getCheckoutFields(url)
    }
}
