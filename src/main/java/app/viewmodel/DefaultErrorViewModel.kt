/*
 * Holds the LiveData that getDefaultDataV2 and getSettings fill from DefaultErrorRepository, into
 * defaultDataResult and settingsResult respectively. Screens observe these fields for each result.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import api.Resource
import app.repository.coroutines.DefaultErrorRepository

class DefaultErrorViewModel(
    val repository: DefaultErrorRepository,
    private val application: Application
) : ViewModel() {
    /**
     * Each new result replaces the previous one, so a late observer sees only the latest.
     */
    val defaultDataResult: MutableLiveData<Resource<DefaultData>> = MutableLiveData()
    val unusedDataResult: MutableLiveData<Resource<Any>> = MutableLiveData()
    val settingsResult: MutableLiveData<Resource<SettingsData>> = MutableLiveData()
    val unusedSettingsResult: MutableLiveData<Resource<Any>> = MutableLiveData()
}
