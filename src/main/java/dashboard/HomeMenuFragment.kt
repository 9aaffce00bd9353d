/*
 * Shows the side menu as a list. On view creation it sets up a row adapter, observes the menu
 * items and menu errors, and requests the menu. It requests it again whenever the base class
 * reports that the network is available. Each request uses the menu endpoint from the stored
 * default data and the device's language, and rows open their item through the HostActivity.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ServiceLocator
import app.binding.HomeMenuBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.repository.coroutines.MenuRepository
import app.viewmodel.MenuViewModel
import base.BaseFragment
import base.BindingListAdapter
import java.util.Locale

/**
 * The side menu: the entries of the primary and secondary menus, each opening its target through
 * HomeActivity. It sits in the shell's drawer, and opens as a screen of its own too.
 */
class HomeMenuFragment : BaseFragment<MenuViewModel, HomeMenuBinding, MenuRepository>() {

    override fun getAppContext(): Application = requireActivity().application

    /**
     * Unlike the other screens, this repository also receives the base class's database and
     * network manager.
     */
    override fun createRepository() = MenuRepository(ServiceLocator.create(serviceLocator), database, networkManager)

    override fun getViewModelClass() = MenuViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeMenuBinding =
        HomeMenuBinding(inflater.inflate(R.layout.fragment_home_menu, container, false) as RecyclerView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts empty; for each row the binder sets the title and attaches a click
        // listener.
        val adapter = BindingListAdapter<CustomMenuItem>(R.layout.layout_item_menu, emptyList()) { _, item, _, row ->
            row.findViewById<TextView>(R.id.tv_menu_title).text = item.title
            // The host must be HomeActivity, otherwise the cast throws when a row is tapped.
            row.setOnClickListener { (requireActivity() as HomeActivity).openMenuItem(item) }
        }
        binding.rvMenu.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMenu.adapter = adapter
        // Each emission replaces the whole list.
        viewModel.menuItems.observe(viewLifecycleOwner) { adapter.setItems(it) }
        // Shows the server's message if there is one, else a generic menu error.
        viewModel.menuError.observe(viewLifecycleOwner) {
            (requireActivity() as HomeActivity).showToast(it.errorBody?.message ?: getString(R.string.menu_load_error))
        }
        loadMenus()
    }

    /**
     * Called by the base class when connectivity returns; the menu is loaded again, so a request
     * that failed offline is retried.
     */
    override fun onNetworkAvailable() {
        loadMenus()
    }

    private fun loadMenus() {
        // Without a menu endpoint nothing is requested. The language is the locale's language
        // code, e.g. "en" for en_US.
        val menuUrl = ApiData.instance!!.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_menu?.apiUrl
        if (!menuUrl.isNullOrEmpty()) viewModel.getMenuData(menuUrl, Locale.getDefault().language)
    }
}
