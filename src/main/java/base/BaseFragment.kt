/*
 * Base class for screens built from a view binding, a ViewModel that ViewModelFactory makes from
 * the subclass's repository, and hooks for network changes. onCreate registers back handling and
 * opens the database and the network monitor. onCreateView then inflates the binding and obtains
 * the ViewModel, so these lateinit fields cannot be used before those steps. When the host is
 * HomeActivity, onViewCreated observes the activity-scoped NetworkStateViewModel and passes
 * changes to the overridable network hooks. The navigation helpers cast the host to AuthActivity
 * or HomeActivity, and onResume and onPause keep NetworkUtils.currentScreen set to the class name
 * of the resumed fragment.
 */
package base

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import api.ServiceLocator
import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.ui.activities.AuthActivity
import app.cdm.netapp.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import common.RefreshRunnable
import config.AppConfig
import config.GlobalSettings
import network.NetworkMonitor
import screens.NoNetworkFragment
import utils.AppLog
import utils.NetworkUtils
import viewmodel.NetworkStateViewModel

abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    lateinit var binding: B
    lateinit var viewModel: VM
    lateinit var networkManager: NetworkMonitor
    lateinit var database: AppDatabase
    /**
     * Gates the network callbacks in onViewCreated. It starts false and nothing in this class sets
     * it, so a subclass must set it to true to receive onNetworkAvailable or onNetworkLost.
     */
    var isActive = false
    val serviceLocator = ServiceLocator()
    abstract fun getAppContext(): Application

    abstract fun createRepository(): R

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): B

    abstract fun getViewModelClass(): Class<VM>

    /**
     * With any host other than AuthActivity or HomeActivity, the HomeActivity cast throws. The
     * exception is caught and printed, so the call does nothing.
     */
    fun navigateTo(fragment: Fragment) {
        try {
            // AuthActivity (the login without the home shell) pushes the screen over the login
            if (isAdded && requireActivity() is AuthActivity) return (requireActivity() as AuthActivity).showFragment(fragment)
            if (isAdded) {
                val homeActivity = requireActivity() as HomeActivity
                homeActivity.showFragment(fragment, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkNetwork(context: Context, fragment: BaseFragment<*, *, *>): Boolean {
        // The !! makes this throw NullPointerException when ApiData.instance is null, before
        // connectivity is even checked.
        ApiData.instance!!
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without a connection the offline screen is shown, except in test or demo mode
            if (requireActivity() is HomeActivity && !AppConfig.isTestMode && !GlobalSettings.isDemoMode) {
                val homeActivity = requireActivity() as HomeActivity
                homeActivity.showFragment(NoNetworkFragment(), true)
                (requireActivity() as HomeActivity).updateNavigation()
            }
            return false
        }
        return true
    }

    fun canUseNetwork(context: Context, fragment: BaseFragment<*, *, *>): Boolean {
        // In test mode this returns true even when offline. Example: offline with isTestMode true,
        // checkNetwork returns false without showing NoNetworkFragment, and this method still
        // returns true.
        return checkNetwork(context, fragment) || AppConfig.isTestMode
    }

    fun setTitleBarLeftButton(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (isAdded) {
                val homeActivity = requireActivity() as HomeActivity
                homeActivity.setLeftButton(leftButton, fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onNetworkAvailable() {}
    open fun onNetworkLost() {}
    open fun onBackHandled() {}

    fun popFragment() {
        // A HomeActivity host removes the fragment, AuthActivity takes back what it pushed; elsewhere this does nothing.
        if (isAdded && requireActivity() is AuthActivity) requireActivity().supportFragmentManager.popBackStack()
        if (isAdded && requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).removeFragment(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // The fragment is passed as the lifecycle owner, so the dispatcher ignores the callback
        // while the fragment is not started and removes it when the fragment is destroyed. The
        // cast to the base type parameters is unchecked and does not fail at runtime because of
        // erasure.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            BackPressHandler(
                arguments = arguments,
                fragment = this as BaseFragment<ViewModel, ViewBinding, BaseRepository>
            )
        )
        // onCreate runs after onAttach, so requireContext has a context here and does not throw.
        database = AppDatabase.getInstance(requireContext())
        networkManager = NetworkMonitor(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        // A new repository and factory are built each time the view is created. ViewModelProvider
        // scoped to this fragment uses the factory only when no ViewModel of that class is stored
        // yet, and otherwise returns the existing one.
        val factory = ViewModelFactory(createRepository(), getAppContext())
        viewModel = ViewModelProvider(this, factory).get(getViewModelClass())
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.d("${this::class.java.name}", "DESTROYED")
    }

    override fun onDetach() {
        super.onDetach()
        AppLog.d("${this::class.java.name}", "DETACHED")
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause, so currentScreen stays empty until the next BaseFragment resumes and
        // writes its class name.
        NetworkUtils.currentScreen = ""
        AppLog.d("${this::class.java.name}", "PAUSED")
    }

    override fun onResume() {
        super.onResume()
        NetworkUtils.currentScreen = this::class.java.name
        AppLog.d("${this::class.java.name}", "RESUMED")
    }

    override fun onStart() {
        super.onStart()
        AppLog.d("${this::class.java.name}", "STARTED")
    }

    override fun onStop() {
        super.onStop()
        AppLog.d("${this::class.java.name}", "STOPPED")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.d("${this::class.java.name}", "VIEW CREATED")
        if (isAdded && requireActivity() is HomeActivity) {
            val networkViewModel: NetworkStateViewModel =
                ViewModelProvider(requireActivity()).get(NetworkStateViewModel::class.java)

            // The observer is tied to viewLifecycleOwner, so it is dropped when the view is
            // destroyed, and a recreated view does not leave a second observer behind. A null
            // state is ignored. Both branches also require the fragment to be added and isActive
            // to be true.
            networkViewModel.networkState?.observe(viewLifecycleOwner, object : Observer<Boolean?> {
                override fun onChanged(isConnected: Boolean?) {
                    if (isConnected == null) {
                        return
                    }
                    if (isConnected) {
                        if (isAdded && isActive) {
                            AppLog.d("Base Library", "------- Network monitor")
                            onNetworkAvailable()
                        }
                    } else {
                        if (isAdded && isActive) {
                            onNetworkLost()
                        }
                    }
                }
            })

            // Posting defers the RefreshRunnable, built with this fragment and 2, to a later pass
            // of the UI thread's message queue, after the current view setup has finished.
            view.post(RefreshRunnable(this, 2))
        }
    }

    fun returnHome(context: Context) {
        // The check uses the context passed in, not the fragment's activity, so a context that is
        // not a HomeActivity does nothing.
        if (isAdded && context is HomeActivity) {
            val homeActivity = context
            homeActivity.goHome()
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
