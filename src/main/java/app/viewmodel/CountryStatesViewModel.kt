/*
 * Holds checkout field results and answers which states belong to a selected country.
 * getCheckoutFields fills checkoutFields through a job. getStatesByCountry reads _countryData,
 * which callers must assign before it can return states.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.cdm.netapp.android.network.models.checkoutFields.CheckoutFieldData
import app.cdm.netapp.android.network.models.countries.CountryDataItem
import app.cdm.netapp.android.network.models.countries.State
import api.Resource
import app.repository.coroutines.FieldEditorRepository

class CountryStatesViewModel (val repository: FieldEditorRepository) : ViewModel() {


    val checkoutFields = MutableLiveData<Resource<CheckoutFieldData>>()


    val states = MutableLiveData<ArrayList<State>>()
    lateinit var _countryData: Pair<List<CountryDataItem>, String>

    fun getCheckoutFields(url: String) {
        viewModelScope.launch { CustomFieldsJob(this@CountryStatesViewModel, url).execute() }
    }

    /**
     * Matches by exact name and takes the first match. With _countryData = (countries, "France")
     * and no country named France, the result is (null, "France"). Before assignment the result is
     * (null, "").
     */
    fun getStatesByCountry(): Pair<ArrayList<State>?, String> {
        return if (::_countryData.isInitialized) {
            val name = _countryData.second
            val countries = _countryData.first.filter { it.name == name }
            if (countries.isNotEmpty()) {
                Pair<ArrayList<State>?, String>(countries.first().states as ArrayList<State>, name)
            } else {
                Pair<ArrayList<State>?, String>(null, name)
            }

        } else {
            Pair<ArrayList<State>?, String>(null, "")
        }
    }

}
