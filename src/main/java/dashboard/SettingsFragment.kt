/*
 * Fills in BaseFragment's hooks with a WishlistViewModel, an ApiServiceRepository built from the
 * service locator, and a hand-built SettingsComposeBinding. The binding pairs the inflated
 * fragment_settings root with its settings_view child.
 */
package dashboard

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import api.ServiceLocator
import app.binding.SettingsComposeBinding
import app.cdm.netapp.android.R
import app.repository.coroutines.ApiServiceRepository
import app.viewmodel.WishlistViewModel
import base.BaseFragment

/** The app settings opened from the account: the maker library's settings view under the shell's title bar. */
class SettingsFragment : BaseFragment<WishlistViewModel, SettingsComposeBinding, ApiServiceRepository>() {

    /**
     * requireActivity throws if the fragment is not attached when the base class asks.
     */
    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = ApiServiceRepository(ServiceLocator.create(serviceLocator))

    override fun getViewModelClass() = WishlistViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsComposeBinding {
        // The cast throws if the layout's root is not a RelativeLayout.
        val view = inflater.inflate(R.layout.fragment_settings, container, false) as RelativeLayout
        return SettingsComposeBinding(view, view.findViewById(R.id.settings_view))
    }
}
