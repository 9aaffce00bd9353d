package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import api.Resource
import api.ViewFinder
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.ApiData
import app.repository.coroutines.SplashRepository
import b0.ServiceLocator
import kotlinx.coroutines.launch

/**
 * The start's content: loads the app's default data, init data, store settings and home sections
 * into ApiData, then hands on to home. MainActivity (and CheckoutActivity) attach it to their container.
 */
class ContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = SplashRepository(ServiceLocator.create(ServiceLocator()))
        viewLifecycleOwner.lifecycleScope.launch {
            val defaultData = repository.getDefaultData(ViewFinder.baseUrl + "/api/default")
            if (defaultData !is Resource.Success) {
                parentFragmentManager.commit { replace(id, DefaultDataFragment()) }
                return@launch
            }
            val context = requireContext()
            ApiData.saveDefaultData(context, defaultData.value)
            (repository.getInitData(ViewFinder.baseUrl + "/api/init") as? Resource.Success)
                ?.let { ApiData.saveInitData(context, it.value) }
            (repository.getAppSettings(ViewFinder.baseUrl + "/api/settings") as? Resource.Success)
                ?.let { ApiData.saveSettingsData(context, it.value) }
            defaultData.value.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl?.let { url ->
                (repository.getAsyncDashboard(url) as? Resource.Success)?.let { ApiData.saveDashboardData(context, it.value) }
            }
            (activity as? BaseActivity)?.showHomeFragment()
        }
    }
}
