package dashboard

import app.repository.coroutines.HomeRepository
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BindingListAdapter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import utils.AppUtils
import api.Resource
import app.binding.DashboardBinding
import titlebar.TitleBarListener
import refresh.HomeRefreshListener
import theme.ThemeColors
import androidx.compose.ui.graphics.toArgb
import utils.AdLoader
import utils.NetworkUtils
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.WishlistViewModel

@Suppress("DEPRECATION")
class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), View.OnClickListener,
    TitleBarListener {


    lateinit var recentProductsAdapter: BindingListAdapter<Value>
    lateinit var saleProductsAdapter: BindingListAdapter<Value>
    lateinit var featuredProductsAdapter: BindingListAdapter<Value>
    lateinit var cartProductsAdapter: BindingListAdapter<CartProductItem>
    lateinit var mCartLayoutParent: RelativeLayout
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    var showRating = false
    var isCartUpdating: Boolean = false
    lateinit var defaultData: DefaultData

    lateinit var mView: View
    private val dashboardViewModel by activityViewModels<DashboardViewModel>()
    val productViewModel by activityViewModels<CartSummaryViewModel>()
    private val wishlistViewModel by activityViewModels<WishlistViewModel>()

    var currentLanguage: String = ""

    lateinit var dividerDrawable: GradientDrawable


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView = view
        // ApiData is created here if absent. The same check precedes each ApiData access below.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        mView.setBackgroundColor(ThemeColors.getBackgroundColor().toArgb())

        val rightButtons = ArrayList<AMSTitleBar.RightButton>()
        if (defaultData.service == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search?.toInt() == 1) {
                rightButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search?.toInt() == 1) {
                rightButtons.add(AMSTitleBar.RightButton.SEARCH)
                // Marks that the products SEARCH button was added, so the posts check below cannot
                // add a second one. When the service is 4, only the posts flag counts.
                isCartUpdating = true
            }
            if (!isCartUpdating) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search?.toInt() == 1) {
                    rightButtons.add(AMSTitleBar.RightButton.SEARCH)
                }
            }
        }
        // CART is shown only when the login/signup flag is anything other than 1 (null included)
        // and the service is neither 4 nor 2.
        if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1) {
            if (defaultData.service != 4 && defaultData.service != 2) {
                rightButtons.add(AMSTitleBar.RightButton.CART)
            }
        }

        binding.titleBar.setRightButton(rightButtons)
        val appName = defaultData.theme?.base_style?.header_app_name

        // A null or empty app name leaves the title bar heading unchanged. Otherwise the heading
        // is set from the translation callback.
        if (appName != null && appName.isNotEmpty()) {
            AppUtils.translate(appName) {
                binding.titleBar.setTitleBarHeading(it)
            }
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val mapList = ApiData.getSettingsData(requireContext())
        if (mapList != null) {
            for (i in mapList.indices) {
                // Every settings entry is scanned, so a repeated id leaves the last match in
                // effect. Ratings are shown only when the reviews setting is exactly "yes".
                if (mapList[i].id == "woocommerce_enable_reviews") {
                    showRating = mapList[i].value == "yes"
                }
                if (mapList[i].id == "woocommerce_stock_format") {
                    // currentLanguage takes the woocommerce_stock_format value.
                    currentLanguage = mapList[i].value.toString()
                }
            }
        }
        arguments?.let {
            try {
                if (it.containsKey("fromBottom")) {
                    val fromBottom = it.getBoolean("fromBottom")
                    if (fromBottom!!) {
                        val headerVisibility: Int? =
                            defaultData.theme?.dashboard_screen?.is_enable_header
                        // Applies only when the arguments carry fromBottom = true. A missing
                        // header flag always shows MENU. A value of 1 defers to the activity's
                        // menu setting. Any other value hides the title bar entirely.
                        if (headerVisibility == null) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else if (headerVisibility == 1) {
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                            } else
                                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        } else {
                            binding.titleBar.setTitleVisibility(View.GONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.titleBar.setTitleBarListener(this)
        // The shimmer is shown before choosing between cache and network. Each path below hides or
        // replaces it.
        showShimmer()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        val viewObj = ApiData.getDashboardData(requireContext())
        // A null or empty cache triggers a fresh load. A cached dashboard is rendered at once only
        // when the network is up. Offline, the cache is not shown and the no-internet image
        // replaces the shimmer.
        if (viewObj == null || viewObj.isEmpty()) {
            loadDashboard()
        } else {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.swipeRefreshLayout.isRefreshing = false
                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                populateDashboard(viewObj)
            } else {
                binding.shimmerComposeView.visibility = View.GONE
                binding.ivTimeout.visibility = View.VISIBLE
                binding.ivTimeoutImage.setImageResource(ThemeColors.getNoInternetImage())
            }
        }
        /*Handling the response of dashboard api*/

        (viewModel as HomeViewModel).dashboardData.observe(
            viewLifecycleOwner
        ) {
            it?.let { viewObj ->
                binding.swipeRefreshLayout.isRefreshing = false
                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                when (viewObj) {
                    is Resource.Success -> {
                        binding.ivTimeout.visibility = View.GONE
                        // A successful but empty response shows the no-data image. llContainer was
                        // already made visible above and stays so.
                        if (viewObj.value.isNullOrEmpty()) {
                            binding.ivTimeout.visibility = View.VISIBLE
                            binding.ivTimeoutImage.setImageResource(ThemeColors.getNoDataImage())
                        } else {
                            viewObj.value?.let { dashboardData ->
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                // The data is cached before rendering, so the next onViewCreated
                                // can show it without waiting for the request.
                                ApiData.saveDashboardData(requireContext(), dashboardData)
                                populateDashboard(dashboardData) // lets give the data to populate the Dashboard
                            }
                        }
                    }

                    is Resource.Error -> {
                        binding.ivTimeout.visibility = View.VISIBLE
                        // The error image depends on connectivity at the moment the error arrives:
                        // a general error image when online, the no-internet image otherwise.
                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            binding.ivTimeoutImage.setImageResource(ThemeColors.getErrorImage())
                        } else {
                            binding.ivTimeoutImage.setImageResource(ThemeColors.getNoInternetImage())
                        }
                        binding.llContainer.visibility = View.GONE
                        hideShimmer()
                    }

                    else -> {

                    }
                }
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener(
            HomeRefreshListener(this)
        )


        dashboardViewModel.refreshRecentProducts.observe(viewLifecycleOwner) {
            if (it) {

                // The adapters are lateinit. Until they have been assigned, refresh signals are
                // ignored instead of throwing.
                if (::recentProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val bottomList = ApiData.getRecentProducts(requireContext())
                    recentProductsAdapter.setItems(bottomList)
                    // The section is hidden whenever the stored list is empty, so an empty header
                    // never shows.
                    if (bottomList.isNotEmpty()) {
                        mRecentlyAddedProductLayoutParent.visibility = View.VISIBLE
                    } else {
                        mRecentlyAddedProductLayoutParent.visibility = View.GONE
                    }
                }
            }
        }

        dashboardViewModel.cartUpdated.observe(viewLifecycleOwner) {
            if (it) {
                if (::cartProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val listData = ApiData.getCartProducts(requireContext())
                    cartProductsAdapter.setItems(listData)
                    if (listData.isNotEmpty()) {
                        mCartLayoutParent.visibility = View.VISIBLE
                    } else {
                        mCartLayoutParent.visibility = View.GONE
                    }
                }
            }
        }
        arrayOf(
            binding.ivFacebook,
            binding.ivGoogle,
            binding.ivLinkedin,
            binding.ivInstagram,
            binding.ivTwitter,
            binding.ivPinterest,
            binding.ivYoutube,
            binding.ivTumblr
        ).forEach {
            it.setOnClickListener(this)
        }
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The initial badge value is the sum of quantities across cart lines. For example, lines
        // with quantities 2 and 3 give 5. Later updates come from cartCount at 272.
        var i = ApiData.getCartProducts(requireContext()).sumOf { it.quantity.toInt() }
        onTabSelected(i)
        // This is a second observer on cartUpdated. Every true value runs both: the earlier one
        // refills the cart list and this one updates the badge and the activity's count.
        dashboardViewModel.cartUpdated.observe(viewLifecycleOwner) { viewObj: Boolean ->
            if (viewObj) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                // This counts cart lines, not quantities. With the same two lines of 2 and 3, this
                // path reports 2.
                val listCount = ApiData.getCartProducts(requireContext()).size
                if (listCount == 0) {
                    // At zero the badge is hidden, but "0" is still passed to the activity so its
                    // count is reset too.
                    binding.titleBar.setCartCount(View.GONE, listCount.toString())
                    (activity as HomeActivity).updateCartCount(listCount.toString())
                } else {
                    binding.titleBar.setCartCount(
                        View.VISIBLE,
                        listCount.toString()
                    )
                    (activity as HomeActivity).updateCartCount(listCount.toString())
                }
            }
        }

        // Every later cart count change goes through the same onTabSelected call as the initial
        // value.
        productViewModel.cartCount.observe(viewLifecycleOwner) { viewObj: Int ->
            onTabSelected(viewObj)
        }

        // throws if the fragment is no longer attached to an activity
        requireActivity()
        val imageVersion = defaultData.theme?.app_monetization?.implementation_version
        // A null, empty or "1" implementation version takes this branch. Any other version hands
        // both ad containers to AdLoader under the "home_screen" key.
        if (imageVersion.isNullOrEmpty() || imageVersion == "1") {
            defaultData.theme?.app_monetization?.android?.let { android ->
                android.dashboard_page_toggle?.let { status ->
                    if (status.toInt() == 1) {
                        android.dashboard_page_ads?.let { ads ->
                            if (ads.isNotEmpty()) {
                                val position = ads.first()
                                requireActivity()
                                val adId = position.ad_unit_id
                                val pos = position.ad_position
                            }
                        }
                    }
                }
            }
        } else {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "home_screen",
                binding.llAdTop,
                binding.llAdBottom,

                )
        }

        // call user profile api on HomeScreen

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.getLoginData(requireContext())?.let {
            // The profile is requested only when stored login data has a non-empty access token.
            // The header value is "<token_type> <access_token>", e.g. "Bearer abc".
            if (it.access_token.isNotEmpty()) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val defaultData = ApiData.getDefaultData(requireContext())

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val loginData = ApiData.getLoginData(requireContext())
                (viewModel as HomeViewModel).loadUserProfile(
                    defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    "${loginData?.token_type} ${loginData?.access_token}"
                )
            }
        }

        (viewModel as HomeViewModel).userProfile.observe(viewLifecycleOwner) { viewObj ->
            binding.progressBar.visibility = View.GONE
            when (viewObj) {
                null -> {}

                is Resource.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // The whole profile is stored as JSON. If it carries a wishlist, that replaces
                    // the stored one, so the local wishlist follows the server.
                    ApiData.saveUserProfile(
                        requireContext(),
                        Gson().toJson(viewObj.value)
                    )
                    viewObj.value.ams_wishlist?.let { wishlist ->
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.saveWishlist(requireContext(), wishlist)
                    }
                }

                else -> {
                    androidx.activity.q_2.o("UserProfileError-------->", "Error")
                }
            }
        }

        (viewModel as HomeViewModel).wishListResult.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Resource.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishlist(requireContext(), it.value)
                    androidx.activity.q_2.o(
                        DashboardFragment::class.java.name,
                        "it.value -------- ${it.value}"
                    )
                }

                else -> {}
            }
        }
        (viewModel as HomeViewModel).removeFromWishListResult.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Resource.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishlist(requireContext(), it.value)
                }

                else -> {

                }
            }
        }
        defaultData.theme?.app_settings?.post_settings?.let { postSetting ->
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // A setting missing from the post settings is stored as 1.
            ApiData.instance!!.showPublishDate =
                (postSetting.show_publish_date_for_listing ?: 1)
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.showAuthor = (postSetting.show_author ?: 1)
        }
        productViewModel.cartUpdated.observe(viewLifecycleOwner) {
            // Only a pair whose second value is true redraws all four product lists. Otherwise the
            // event is just logged.
            if (it.second) {
                cartProductsAdapter.notifyDataSetChanged()
                saleProductsAdapter.notifyDataSetChanged()
                recentProductsAdapter.notifyDataSetChanged()
                featuredProductsAdapter.notifyDataSetChanged()
            } else {
                androidx.activity.q_2.o(
                    DashboardFragment::class.java.name,
                    "363Home"
                )
            }
        }
        binding.ivTimeout.setOnClickListener {
            // A tap on the timeout image retries only when the network is up and the fragment is
            // visible. Otherwise it does nothing.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                if (isVisible) {
                    loadDashboard()
                }
            }
        }
    }

}
