/*
 * Fetches the country list from endpoint with headers built without a token, returned as a
 * Resource.
 */
package app.repository.coroutines

import api.Resource
import app.cdm.netapp.android.network.models.countries.CountryData

suspend fun ProfileRepository.getAllCountries(
    endpoint: String
): Resource<CountryData> = safeApiCall {
    apiService.getAllCountries(endpoint,
        headers = buildHeaders())
}
