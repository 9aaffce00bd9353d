/*
 * Shows the connected stores of a multisite app as a selectable list, with an optional map config,
 * inside AMSMergeComposeView. The data comes from ApiData default data. When a store is picked,
 * its client credentials are saved to preferences and GlobalSettings, and MainActivity is started.
 * The title bar setup depends on the "fromBottom" and "fromStart" arguments and on whether the
 * host is HomeActivity or MainActivity. Network loss swaps the list for a no-blog image tinted in
 * the theme's primary colour.
 */
package dashboard

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import api.ServiceLocator
import app.cdm.netapp.android.network.ApiService
import app.binding.FragmentMultiSiteBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.cdm.netapp.android.ui.activities.MainActivity
import app.repository.coroutines.SplashRepository
import app.viewmodel.MultiSiteViewModel
import base.BaseFragment
import com.appmysite.baselibrary.mergeapp.AMSMergeComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBar.LeftButton
import colors.ColorUtils
import config.GlobalSettings
import mergeapp.MapConfig
import mergeapp.MergeAppListener
import utils.NetworkUtils
import storage.PrefsHelper as SharedPrefs
import stores.StoreItem
import theme.ThemeColors
import titlebar.TitleBarListener

class MultiSiteFragment : BaseFragment<MultiSiteViewModel, FragmentMultiSiteBinding, SplashRepository>(), TitleBarListener,
    MergeAppListener {
    /**
     * Assigned from the binding in onViewCreated. Reading it earlier throws, because it is
     * lateinit.
     */
    lateinit var amsmergeapp: AMSMergeComposeView
    override fun getAppContext(): Application {
        return requireActivity().application
    }

    override fun createRepository(): SplashRepository {
        // The repository wraps the API that is built from serviceLocator.
        val api = ServiceLocator.create(serviceLocator)
        return SplashRepository(api)
    }

    override fun getViewModelClass(): Class<MultiSiteViewModel> {
        return MultiSiteViewModel::class.java
    }

    /**
     * The left-button action is delegated to setTitleBarLeftButton, with this fragment passed as
     * the listener.
     */
    override fun onLeftButtonClick(button: LeftButton) {
        setTitleBarLeftButton(button, this)
    }

    override fun onTextChanged(textValue: String) {}

    override fun onTitleClick() {}
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onSearchClick() {}
    /**
     * The `!!` on clientId runs before anything is stored, so a null clientId stores nothing. A
     * null clientSecret throws after "client_id" is already saved. In both cases the catch only
     * prints the trace, and MainActivity is not started. A null appName is stored as "".
     */
    override fun onLoginResult(item: StoreItem) {
        try {
            SharedPrefs.putString(requireContext(), "client_id", item.clientId!!)
            SharedPrefs.putString(requireContext(), "client_secret", item.clientSecret!!)
            SharedPrefs.putBoolean(requireContext(), "multiSite", true)
            SharedPrefs.putString(requireContext(), "MergeAppName", item.appName?:"")
            GlobalSettings.clientId = item.clientId!!
            GlobalSettings.clientSecret = item.clientSecret!!
            // This flag is set before MainActivity starts, so the flag is already true when that
            // activity launches.
            NetworkUtils.isFromMultiSite = true
            startActivity(
                Intent(requireContext(), MainActivity::class.java)
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNetworkAvailable() {
        binding.amsMergeApp.visibility = View.VISIBLE
        binding.imgNoBlog.visibility = View.GONE
    }

    /**
     * Mirrors the offline branch of onViewCreated: the list is hidden and the no-blog image and
     * primary-colour backgrounds are shown.
     */
    override fun onNetworkLost() {
        binding.amsMergeApp.visibility = View.GONE
        binding.imgNoBlog.visibility = View.VISIBLE

        binding.imgNoBlog.setImageResource(ThemeColors.noBlogImageRes())
        val primaryColor = requireContext().getColor(ThemeColors.primaryColorRes())
        binding.siteHead.setBackgroundColor(primaryColor)
        binding.background.setBackgroundColor(requireContext().getColor(ThemeColors.primaryColorRes()))

        // On HomeActivity the title bar was hidden in onViewCreated, so it is made visible again
        // here.
        if (activity is HomeActivity) {
            binding.titleBar.visibility = View.VISIBLE
            (activity as HomeActivity?)!!.showTitleBar()
        }
    }

    /**
     * Back is not handled by popping this fragment; it goes to returnHome instead.
     */
    override fun onBackHandled() {
        returnHome(requireContext())
    }

    public override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiSiteBinding {
        // attachToParent is false; the fragment machinery adds the inflated root to the container.
        return FragmentMultiSiteBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amsmergeapp = binding.amsMergeApp

        binding.titleBar.setTitleBarHeading(getString(R.string.make_a_selection))
        binding.titleBar.setTitleBarListener(this)
        binding.tvHeading.text = resources.getString(R.string.make_a_selection)

        try {
            // If "fromBottom" is true, the button is MENU or NONE depending on isMenuEnabled. If
            // it is false, the button is BACK. If the key is absent, the button is left unchanged.
            // A host that is not HomeActivity makes the cast throw, and the empty catch then
            // leaves the button unchanged.
            if (arguments != null && requireArguments().containsKey("fromBottom")) {
                if (requireArguments().getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.titleBar.setLeftButton(LeftButton.MENU)
                    } else {
                        binding.titleBar.setLeftButton(LeftButton.NONE)
                    }
                } else binding.titleBar.setLeftButton(LeftButton.BACK)
            }
        } catch (_: Exception) {
        }

        try {
            // If "fromStart" is true, only the title bar is hidden and tvHeading stays as the
            // heading. If it is false, the heading is swapped for the title bar.
            if (arguments != null && requireArguments().containsKey("fromStart")) {
                if (requireArguments().getBoolean("fromStart")) {
                    binding.titleBar.visibility = View.GONE
                } else {
                    binding.tvHeading.visibility = View.GONE
                    binding.titleBar.visibility = View.VISIBLE
                }
            }
        } catch (_: Exception) {
        }

        amsmergeapp.setMergeAppListener(this)

        if (activity is MainActivity) {
            (activity as MainActivity?)!!.mImagesGroup.visibility = View.GONE
        }

        // This runs after the argument checks, so on HomeActivity the title bar ends up hidden
        // whatever "fromStart" said. The bottom navigation is hidden too.
        if (activity is HomeActivity) {
            (activity as HomeActivity?)!!.prepareLayout()
            binding.titleBar.visibility = View.GONE;
            (activity as HomeActivity?)!!.setBottomNavVisibility(View.GONE)
        }

        // Creates ApiData.instance if it does not exist yet, before the default data is read.
        ApiData.instance ?: ApiData().also { ApiData.instance = it }
        val apiData = ApiData.getDefaultData(requireContext())
        val connectedStores = apiData.multisite_connected_stores
        // Online path. If the store list is null or empty, setStoreList is never called and the
        // merge view keeps whatever it had.
        if (checkNetwork(requireContext(), this)) {
            binding.siteHead.visibility = View.GONE
            if (connectedStores != null) if (connectedStores.size > 0) {
                val itemList: MutableList<StoreItem> = java.util.ArrayList()
                for (i in connectedStores.indices) {
                    val item = StoreItem()
                    item.clientId = connectedStores[i].client_id
                    item.countryIso = connectedStores[i].country_iso
                    item.clientSecret = connectedStores[i].client_secret
                    item.countryName = connectedStores[i].country_name
                    item.appName = connectedStores[i].app_name
                    item.isParent = connectedStores[i].is_parent
                    item.showAppIcon = connectedStores[i].show_app_icon
                    item.showAppName = connectedStores[i].show_app_name
                    item.showCountryFlag = connectedStores[i].show_country_flag
                    item.showCountryName = connectedStores[i].show_country_name
                    item.showSiteUrl = connectedStores[i].show_site_url
                    // The saved "client_id" is reread for every store. A store is marked selected
                    // if its client_id equals either that saved value or GlobalSettings.clientId,
                    // so both can mark an entry.
                    val clientIds =
                        requireContext().getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        )
                            .getString("client_id", "").toString()
                    item.isSelected =
                        connectedStores[i].client_id == clientIds || connectedStores[i].client_id == GlobalSettings.clientId

                    item.appId = connectedStores[i].app_id.toString()
                    // Only URLs starting with "http" are copied; any other value leaves storeUrl
                    // at its StoreItem default.
                    if (connectedStores[i].store_url.isNotEmpty() && connectedStores[i].store_url.startsWith("http")) {
                        item.storeUrl = connectedStores[i].store_url
                    }

                    // The flag takes precedence over the app icon. For example, country_iso "US"
                    // gives the flag_url prefix followed by "us.png". If neither show flag equals
                    // 1, imageUrl is not set.
                    if (connectedStores[i].show_country_flag == 1) {
                        item.imageUrl =
                            apiData.aws_directory?.countriesFlagUrl?.flag_url + connectedStores[i].country_iso.lowercase() + ".png"
                    } else if (connectedStores[i].show_app_icon == 1) {
                        // The icon URL has the form aws_url/user_id/app_id/ followed by the
                        // appIcon display directory and the icon file name, all taken from this
                        // store.
                        item.imageUrl =
                            "${apiData.aws_url}/${connectedStores[i].user_id}/${connectedStores[i].app_id}/${apiData.aws_directory?.appIcon?.display}${connectedStores[i].app_icon_image}"
                    }

                    itemList.add(item)
                }

                // ===== Build MapConfig =====
                val mapConfig = MapConfig()
                // Holds the app_id of the store with is_parent 1. It is used in every marker's
                // pin-icon path.
                var appId = ""
                ApiData.instance ?: ApiData().also { ApiData.instance = it }
                // Same store list as above, read again from the default data for the map pass.
                val listResult = ApiData.getDefaultData(requireContext()).multisite_connected_stores

                if (checkNetwork(requireContext(), this)) {

                    // Parent settings and markers are built in one pass. A store is therefore
                    // checked against the MapConfig values and appId set so far in list order.
                    listResult?.let { stores ->
                        stores.forEach { store ->
                            if (store.is_parent == 1) {
                                if (store.title.isNotEmpty()) {
                                    mapConfig.title = store.title
                                }
                                mapConfig.showLocations = store.show_locations == 1
                                mapConfig.showDistance = store.show_distance == 1
                                appId = store.app_id.toString()
                                // "layout-1" maps to 1; any other layout string, including empty,
                                // maps to 0.
                                mapConfig.layout = if (store.layout == "layout-1") 1 else 0
                            }

                            // A marker is added only if locations are shown and the coordinates
                            // exist. A latitude or longitude of exactly 0.0 excludes the store.
                            if (mapConfig.showLocations && store.map_coordinates != null && store.map_coordinates.latitude != 0.0 && store.map_coordinates.longitude != 0.0) {

                                // Marker icon path uses the parent store's app id
                                var pinIcon = ""
                                // Without a marker image, pinIcon stays "". The path uses the
                                // top-level user_id and the parent's appId, not this store's.
                                if (!store.location_marker_image.isNullOrEmpty()) {
                                    pinIcon = "${apiData.aws_url}/${apiData.user_id}/$appId/${
                                        apiData.aws_directory?.icons?.flaticon
                                    }/${store.location_marker_image}"
                                }

                                // If a colour object or its first colour is missing, the colours
                                // fall back to "#838383" (added) and "#FF4848" (selected). A
                                // missing is_black_icon becomes 0.
                                val marker = MapConfig.MapMarker(
                                    isParent = store.is_parent,
                                    latitude = store.map_coordinates.latitude,
                                    longitude = store.map_coordinates.longitude,
                                    appName = store.app_name,
                                    addedColor = store.location_marker_color_object?.app_data?.colors?.get(0)?.hex ?: "#838383",
                                    selectedColor = store.selected_location_marker_color_object?.app_data?.colors?.get(0)?.hex
                                        ?: "#FF4848",
                                    pinIcon = pinIcon,
                                    countryName = store.country_name,
                                    appId = store.app_id.toString(),
                                    isBlackIcon = store.is_black_icon?:0
                                )

                                // If markers is null, the marker is silently dropped.
                                mapConfig.markers?.add(marker)
                            }
                        }
                    }

                    // Passes a read-only copy of the items together with the map config. This
                    // happens only when the second network check also passes.
                    amsmergeapp.setStoreList(
                        itemList.toList(),
                        mapConfig
                    )
                }
            }
        } else {
            // Offline path, identical to onNetworkLost.
            binding.amsMergeApp.visibility = View.GONE
            binding.imgNoBlog.visibility = View.VISIBLE

            binding.imgNoBlog.setImageResource(ThemeColors.noBlogImageRes())
            val primaryColor = requireContext().getColor(ThemeColors.primaryColorRes())
            binding.siteHead.setBackgroundColor(primaryColor)
            binding.background.setBackgroundColor(requireContext().getColor(ThemeColors.primaryColorRes()))

            if (activity is HomeActivity) {
                binding.titleBar.visibility = View.VISIBLE
                (activity as HomeActivity?)!!.showTitleBar()
            }
        }

    }
}
