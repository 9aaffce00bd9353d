package screens

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import api.ServiceLocator
import app.binding.NoNetworkBinding
import app.cdm.netapp.android.R
import app.repository.coroutines.SplashRepository
import base.BaseFragment
import viewmodel.NetworkStateViewModel

/**
 * The offline screen: HomeActivity shows it over a screen that found no network
 * (BaseFragment.checkNetwork), and it closes itself when the network is back.
 */
class NoNetworkFragment : BaseFragment<NetworkStateViewModel, NoNetworkBinding, SplashRepository>() {

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = SplashRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = NetworkStateViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NoNetworkBinding {
        val view = inflater.inflate(R.layout.fragment_no_network, container, false)
        return NoNetworkBinding(view as FrameLayout, view.findViewById(R.id.tv_no_internet))
    }

    override fun onNetworkAvailable() {
        popFragment()
    }
}
