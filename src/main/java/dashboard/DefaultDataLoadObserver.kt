/*
 * Routes default-data results to a DefaultDataFragment: a success hands the DefaultData to the
 * fragment, and an error either retries or ends, depending on its isLoading flag. A retry asks the
 * fragment's view model for baseUrl + "/api/default" and re-registers this observer on
 * defaultDataResponse under the view lifecycle owner. With no network, the fragment gets whatever
 * ApiData returns for its context instead. A null value, or a Resource that is neither Success nor
 * Error, does nothing.
 */
package dashboard

import android.view.View
import androidx.lifecycle.Observer
import api.ApiUrls
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import api.Resource
import extensions.showToastMessage
import utils.NetworkUtils

class DefaultDataLoadObserver(val fragment: DefaultDataFragment) : Observer<Resource<*>?> {
    override fun onChanged(value: Resource<*>?) {
        val res = value
        when{
            (res!=null) -> {

                when (res) {

                    is Resource.Success -> {
                        // The cast expects every success here to carry DefaultData; any other
                        // payload throws ClassCastException.
                        val defaultData = res.value as DefaultData
                        (fragment).onDefaultDataLoaded(defaultData)
                    }
                    is Resource.Error -> {
                        if (res.isLoading) {
                            fragment.binding.progressBar.visibility = View.VISIBLE

                            if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                                (fragment.viewModel).getDefaultData(ApiUrls.baseUrl + "/api/default")
                                // This observer again: observing twice with one owner adds nothing
                                (fragment.viewModel).defaultDataResponse.observe(
                                    fragment.viewLifecycleOwner,
                                    this
                                )
                            } else {
                                fragment.onDefaultDataLoaded(ApiData.instance!!.getDefaultData(fragment.requireContext()))
                            }
                        } else {
                            // An error that is not flagged as loading ends the attempt: a generic
                            // message is shown and the spinner is hidden.
                            fragment.showToastMessage(fragment.getString(R.string.some_error_occured))
                            fragment.binding.progressBar.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

}
