package dashboard

import androidx.lifecycle.Observer
import api.Resource
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.countries.CountryData

/** Saves the fetched country list for the address forms; errors are ignored. */
class CountriesObserver(private val fragment: ProfileFragment) : Observer<Resource<CountryData>> {
    override fun onChanged(value: Resource<CountryData>) {
        if (value is Resource.Success) ApiData.saveCountries(fragment.requireContext(), value.value)
    }
}
