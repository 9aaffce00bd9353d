package dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import api.ApiUrls
import api.Resource
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.BaseActivity
import app.cdm.netapp.android.network.ApiData
import app.repository.coroutines.SplashRepository
import config.GlobalSettings
import kotlinx.coroutines.launch

/**
 * The start's content: loads the app's default data, init data, store settings and home sections
 * into ApiData, then hands on to home. MainActivity (and CheckoutActivity) attach it to their container.
 * A multi-site app whose store is not picked yet opens the store chooser (MultiSiteFragment) instead of home.
 */
class ContentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = SplashRepository(ServiceLocator.create(ServiceLocator()))
        val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A store picked before (MultiSiteFragment) is loaded again after a restart
        if (GlobalSettings.clientId.isEmpty()) GlobalSettings.clientId = prefs.getString("client_id", "").orEmpty()
        if (GlobalSettings.clientSecret.isEmpty()) GlobalSettings.clientSecret = prefs.getString("client_secret", "").orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            val defaultData = repository.getDefaultData(ApiUrls.baseUrl + "/api/default")
            if (defaultData !is Resource.Success) {
                parentFragmentManager.commit { replace(id, DefaultDataFragment()) }
                return@launch
            }
            val context = requireContext()
            ApiData.saveDefaultData(context, defaultData.value)
            (repository.getInitData(ApiUrls.baseUrl + "/api/init") as? Resource.Success)
                ?.let { ApiData.saveInitData(context, it.value) }
            (repository.getAppSettings(ApiUrls.baseUrl + "/api/settings") as? Resource.Success)
                ?.let { ApiData.saveSettingsData(context, it.value) }
            defaultData.value.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl?.let { url ->
                (repository.getAsyncDashboard(url) as? Resource.Success)?.let { ApiData.saveDashboardData(context, it.value) }
            }
            if ((defaultData.value.multisite_connected_stores?.size ?: 0) > 1 && !prefs.getBoolean("multiSite", false)) {
                parentFragmentManager.commit { replace(id, MultiSiteFragment().apply { arguments = bundleOf("fromStart" to true) }) }
            } else (activity as? BaseActivity)?.showHomeFragment()
        }
    }
}
