/*
 * Loads checkout field definitions from endpoint with headers built without a token, returned as a
 * Resource.
 */
package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.checkoutFields.CheckoutFieldData

suspend fun FieldEditorRepository.getCheckoutFields(
    endpoint: String
): Resource<CheckoutFieldData> = safeApiCall {
    apiInterface.getCheckoutFields(endpoint,
        headers = buildHeaders())
}
