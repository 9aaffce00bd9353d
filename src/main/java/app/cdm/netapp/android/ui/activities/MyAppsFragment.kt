package app.cdm.netapp.android.ui.activities

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.Resource
import api.ServiceLocator
import app.binding.FragmentMyAppsBinding
import app.cdm.netapp.android.R
import app.repository.coroutines.MyAppsRepository
import app.viewmodel.MyAppsViewModel
import app.viewmodel.performLogout
import base.BaseFragment
import config.GlobalSettings
import dashboard.ClickHandler
import storage.PrefsHelper
import toast.ToastUtils

/**
 * The platform account's apps ("My Apps"), which AuthActivity shows when an admin token is saved: the
 * apps as a grid or a list (the view's toggle is ClickHandler kind 3), and the account's logout.
 */
class MyAppsFragment : BaseFragment<MyAppsViewModel, FragmentMyAppsBinding, MyAppsRepository>() {

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = MyAppsRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = MyAppsViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMyAppsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val myApps = binding.amsMyApps
        myApps.gridView.setOnClickListener(ClickHandler(myApps, 3))
        viewModel.appsResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                // The apps come as a JSON list of objects with their app_name
                is Resource.Success -> myApps.apps =
                    (result.value as? List<*>).orEmpty().mapNotNull { (it as? Map<*, *>)?.get("app_name")?.toString() }
                is Resource.Error -> showError(result)
            }
        }
        viewModel.logoutResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                // Signed out: AuthActivity starts again on its login screen
                is Resource.Success -> {
                    PrefsHelper.clear(requireContext(), "admin_token")
                    GlobalSettings.adminToken = ""
                    startActivity(Intent(requireContext(), AuthActivity::class.java))
                    requireActivity().finish()
                }
                is Resource.Error -> showError(result)
            }
        }
        binding.btnLogout.setOnClickListener { viewModel.performLogout() }
        viewModel.fetchApps(HashMap())
    }

    private fun showError(error: Resource.Error<*>) {
        ToastUtils.error(requireContext(), error.errorBody?.message ?: getString(R.string.network_offline)).show()
    }
}
