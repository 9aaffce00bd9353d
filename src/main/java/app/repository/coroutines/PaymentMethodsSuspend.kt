/*
 * Lists the payment methods from endpoint as an ArrayList, using headers built without a token,
 * inside safeApiCall.
 */
package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.payments.PaymentMethodResponse

suspend fun PaymentsRepository.getPaymentMethods(
    endpoint: String
): Resource<ArrayList<PaymentMethodResponse>> = safeApiCall {
    apiService.getPaymentMethods(endpoint,
        headers = buildHeaders())
}
