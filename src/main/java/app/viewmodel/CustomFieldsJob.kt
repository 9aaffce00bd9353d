package app.viewmodel

import app.repository.safeApiCall
import app.repository.coroutines.CheckoutFieldsSuspend

/**
 * Loads checkout fields of one type into checkoutFields.
 */
class CustomFieldsJob(
    private val viewModel: CountryStatesViewModel,
    private val fieldType: String
) {

    suspend fun execute() {
        viewModel.checkoutFields.value = safeApiCall(CheckoutFieldsSuspend(repository = viewModel.repository, fieldType=fieldType))
    }
}
