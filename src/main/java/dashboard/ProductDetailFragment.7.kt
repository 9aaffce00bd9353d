package dashboard

import base.BaseRepository
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ProductImageAdapter
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Attribute
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.productDetail.ProductDetailsImageModel
import app.cdm.netapp.android.network.models.reviews.ReviewData
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.cdm.netapp.android.network.models.variations.VariationsData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BindingListAdapter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import app.binding.MainTabsBinding
import extensions.calculatePoints
import extensions.formatDecimal
import extensions.isTrue
import extensions.logDebug
import extensions.setVisible
import extensions.toRating
import listeners.NetworkListener
import api.Resource
import utils.AdLoader
import utils.NetworkUtils
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.ProductDetailView

@Suppress("DEPRECATION")
class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(),
    r7.q_2, titlebar.TitleBarListener, NetworkListener, r7.j0_2 {

    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null
    lateinit var variationsList: VariationsData
    lateinit var adapter: ProductImageAdapter
    val relatedProductsList = ArrayList<Value>()
    lateinit var reviewsAdapter: BindingListAdapter<Attribute>
    val dashboardViewModel by activityViewModels<DashboardViewModel>()
    val cartViewModel by activityViewModels<CartSummaryViewModel>()
    var associatedProductId = 0
    var reviewsEnabled = false
    var stockFormat = ""
    var reviewsReviewRating = false
    var redirectToCartAfterAddingTOCart = false
    var variationsLoaded = false
    var productStatus = ""
    var rewardPoints = 0
    var currentProductCartQuantity = 0
    var isProductInWishlist = false
    var isProductNotPublished = false

    val backgroundColor: Color
    val borderColor: Color
    val primaryTextColor: Color
    val secondaryTextColor: Color
    val tertiaryTextColor: Color
    val dividerColor: Color
    val accentColor: Color
    val secondaryAccentColor: Color
    val highlightColorHex: String
    val highlightColor: Color
    val textStyle: l2.s_2


    /**
     * Any link tapped in a product WebView opens in a new WebViewFragment under the key "url".
     * Returning true keeps the WebView itself from loading it; with a null request nothing opens.
     */
    inner class LinkInterceptClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                val webViewFragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", "$it")
                webViewFragment.arguments = bundle
                navigateTo(webViewFragment)
            }
            return true
        }
    }
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ApiData.instance is created on demand before every use, so each access works even if
        // nothing set it earlier.
        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
        settingsData = ApiData.instance!!.getSettingsData(requireContext())




        //set header backgroundColor
        binding.rlHeader.setBackgroundColor(backgroundColor.toArgb())
        binding.tvProductName.setTextColor(primaryTextColor.toArgb())
        binding.tvDescriptionTitle.setTextColor(secondaryTextColor.toArgb())
        binding.tvReviewsTitle.setTextColor(secondaryTextColor.toArgb())
        binding.tvPrice.setTextColor(primaryTextColor.toArgb())
        binding.tvRegularPrice.setTextColor(tertiaryTextColor.toArgb())
        binding.viewDescription.setBackgroundColor(dividerColor.toArgb())
        binding.tvRewardsMessage.setTextColor(tertiaryTextColor.toArgb())
        binding.tvStockStatus.setTextColor(tertiaryTextColor.toArgb())
        binding.viewRewards.setBackgroundColor(dividerColor.toArgb())
        binding.tvAttributesTitle.setTextColor(secondaryTextColor.toArgb())
        binding.viewAttributes.setBackgroundColor(dividerColor.toArgb())
        binding.viewAdditionalInfo.setBackgroundColor(dividerColor.toArgb())
        binding.viewPrice.setBackgroundColor(dividerColor.toArgb())
        binding.viewName.setBackgroundColor(dividerColor.toArgb())
        binding.viewQuantity.setBackgroundColor(dividerColor.toArgb())
        binding.viewReviews.setBackgroundColor(dividerColor.toArgb())
        binding.tvAverageRating.setTextColor(secondaryTextColor.toArgb())
        binding.tvSku.setTextColor(primaryTextColor.toArgb())
        binding.ivMoreReviews.setColorFilter(tertiaryTextColor.toArgb())
        binding.tvRelatedTitle.setTextColor(secondaryTextColor.toArgb())
        binding.viewRelatedProducts.setBackgroundColor(dividerColor.toArgb())


        val addBtnBgColorObject = b1.c_2.k().c
        val addBtnBgColor = addBtnBgColorObject?.get(0)

        val btnBgColor = j8.j_2.i(addBtnBgColor).toArgb()
        val btnImgColor = j8.j_2.i(null).toArgb()
        binding.btnAddCart.setTextColor(btnBgColor)
        binding.ivIncrease.setColorFilter(btnImgColor)
        binding.ivDecrease.setColorFilter(btnImgColor)
        binding.tvQuantity.setTextColor(btnImgColor)


        binding.ivAddCartIcon.setImageResource(j8.j_2.v())

        //headerCardBackground
        binding.cvBack.setCardBackgroundColor(backgroundColor.toArgb())
        binding.cvCart.setCardBackgroundColor(backgroundColor.toArgb())
        binding.cvCart.cardElevation = 0.0f
        binding.cvCart.radius=100.0f
        binding.clWishlist.setCardBackgroundColor(backgroundColor.toArgb())
        binding.cvShare.setCardBackgroundColor(backgroundColor.toArgb())


        //modify cart color of icons
        binding.ivBack.setColorFilter(primaryTextColor.toArgb())
        binding.ivCart.setColorFilter(primaryTextColor.toArgb())
        binding.ivShare.setColorFilter(primaryTextColor.toArgb())
        binding.ivCartIcon.setImageResource(j8.j_2.C())



        // One drawable instance is assigned to both layouts, so any later change to it shows in
        // both.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE

            setStroke(4, borderColor.toArgb())
            setColor(android.graphics.Color.TRANSPARENT)
            cornerRadius = 20f
        }

// Apply to both layouts
        binding.llRewards.background = drawable
        binding.llWriteReview.background = drawable

        // The powered-by row shows only for status 0. Any other value, including null, hides it.
        val whiteLabelStatus = defaultData.theme?.subscription_add_ons?.white_label_feature?.status
        if (whiteLabelStatus == 0) {
            binding.rlPoweredBy.visibility = View.VISIBLE
        }else{
            binding.rlPoweredBy.visibility = View.GONE
        }
        binding.rlPoweredBy.setOnClickListener {
            navigateTo(WebViewFragment())
        }

        // AdLoader runs here only for a non-empty version other than "1". Empty or "1" is checked
        // separately further down.
        val implementation_version = defaultData.theme?.app_monetization?.implementation_version
        if (!implementation_version.isNullOrEmpty() && implementation_version != "1") {
            val adLoader = AdLoader(requireActivity())
            adLoader.loadAds(requireActivity(), defaultData, "product_details", binding.llAdTop, binding.llAdBottom)
        }

        // Runs on the looper of the calling thread, which is the main thread here. The cart badge
        // is recounted once after 2000 ms, besides the immediate count and the cartCount observer.
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({
            onCartUpdate(countCartItems())
        }, 2000)

        // The module counts as disabled only when the setting equals 1. The setting must be
        // present, because the !! below throws on null.
        val disableLoginSignupModule = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module

        val isDisableLoginSignupModule = disableLoginSignupModule?.let {
            it == 1
        }

        // Both branches hide rlCartCount; only the add-to-cart button differs.
        if (isDisableLoginSignupModule!!) {
            // Perform actions if the module is disabled
            binding.btnAddCart.visibility = View.GONE
            binding.rlCartCount.visibility = View.GONE
        } else {
            binding.btnAddCart.visibility = View.VISIBLE
            binding.rlCartCount.visibility = View.GONE
        }

        //set baseAdapter
        adapter = ProductImageAdapter(requireContext(), ArrayList(), defaultData) { position, images ->

            if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == null) {
                dashboardViewModel.imageModel.value = ProductDetailsImageModel(position, images)
                navigateTo(GalleryFragment())
            } else if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == 1) {
                dashboardViewModel.imageModel.value = ProductDetailsImageModel(position, images)
                navigateTo(GalleryFragment())
            }
        }

        binding.viewPager.adapter = adapter

        // The empty configuration leaves the tabs without text, so they only mark the current
        // image page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
        }.attach()

        binding.cvBack.setOnClickListener {
            onLeftButtonClick(AMSTitleBar.LeftButton.BACK)
        }

        binding.cvCart.setOnClickListener {
            onRightButtonClick(AMSTitleBar.RightButton.CART)
        }

        // A missing or mistyped cached product makes the casts throw. Control then passes to the
        // catch block, which fetches the product by the "product_id" argument instead.
        try {
            if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
            val productsModel = ApiData.instance!!.getProductDetails()
            viewModel.productData = productsModel.first as Value
            viewModel.productDetailsImages = productsModel.second as String?
            binding.clWishlist.visibility = if (NetworkUtils.isWishlistEnabled && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) View.VISIBLE else View.GONE

            if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
            // Saved wishlist entries are id strings, so the product id is compared as a string.
            if (ApiData.instance!!.getWishListModels(requireContext())
                    .contains(viewModel.product.id.toString())
            ) {
                isProductInWishlist = true
                updateHeartIcon(true)
            } else {
                isProductInWishlist = false
                updateHeartIcon(false)
            }
            updateWishlistIcon(isProductInWishlist)
            bindProductDetailsData(viewModel.product)

            // A cached product is still hidden when there is no network.
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

            // This block runs when no usable cached product exists. Whatever productData holds
            // decides between content and the empty image.
            val bundle = arguments
            if (viewModel.productData != null) {
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.ivEmptyDetails.visibility = View.GONE
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.VISIBLE
            }
            val isNetworkAvailable = NetworkUtils.isNetworkAvailable(requireContext())
            if (isNetworkAvailable) {

                // A fetch only starts when arguments exist, and a missing "product_id" is sent as
                // 0.
                if (bundle != null) {
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE
                    showShimmer()
                    loadProductDetails(bundle.getInt("product_id", 0))
                }
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
            }
        }

        // Setup the toolbar
        val arguments = arguments
        val ams = binding.titleBar
        ams.setStatusHeight(0f)
        ams.setBarVisibility(8)
        ams.setTitleBarListener(this)
        if (arguments != null) {
            try {
                if (arguments.containsKey("fromBottom")) {
                    this@ProductDetailFragment.isProductNotPublished = arguments.getBoolean("fromBottom")
                    if (this@ProductDetailFragment.isProductNotPublished) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {

                            ams.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {

                            ams.setLeftButton(AMSTitleBar.LeftButton.NONE)

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only String values are honoured, and only the literals "yes" and "no" change anything.
        if (settingsData != null) {

            for (settingsDataItem in settingsData!!) {
                if (settingsDataItem.id == "woocommerce_enable_reviews") {
                    val value = settingsDataItem.value
                    if (value is String && value == "yes") {
                        // reviewsEnabled is only ever switched on here, never back off by a later
                        // item.
                        reviewsEnabled = true
                    }
                }
                if (settingsDataItem.id == "woocommerce_enable_review_rating") {
                    reviewsReviewRating = settingsDataItem.value is String && settingsDataItem.value == "yes"
                }
                if (settingsDataItem.id == "woocommerce_stock_format") {
                    if (settingsDataItem.value is String) {
                        stockFormat = settingsDataItem.value as String
                    }
                }
                if (settingsDataItem.id == "woocommerce_review_rating_verification_required") {
                    if (settingsDataItem.value is String) {
                        val llWriteReview = binding.llWriteReview
                        // Write-review is shown only when verification is "no"; any other String
                        // hides it.
                        if (settingsDataItem.value == "no") {
                            llWriteReview.visibility = View.VISIBLE
                        } else {
                            llWriteReview.visibility = View.GONE
                        }
                    }
                }
                if (settingsDataItem.id == "woocommerce_cart_redirect_after_add") {
                    if (settingsDataItem.value is String) {
                        redirectToCartAfterAddingTOCart = settingsDataItem.value == "yes"
                    }
                }
            }
        }

        // Section and divider both follow reviewsEnabled; the reviews error handler can still hide
        // them later.
        val baseLinearReviewLayout = binding.llReviews
        baseLinearReviewLayout.setVisible(reviewsEnabled)

        val baseReviewDivider = binding.viewReviews
        baseReviewDivider.setVisible(reviewsEnabled)

        if (viewModel.productData != null) {
            if (reviewsEnabled) {
                loadProductReviews(viewModel.product.id)
            }

            // Variable products start with the add-to-cart button and its background hidden.
            if (viewModel.product.type == "variable") {
                binding.btnAddCart.visibility = View.GONE
                binding.acvAddCartBackground.visibility = View.GONE
            }

            // parent_id null or 0 means this product is itself the parent, and its default
            // variation is the one to preselect. Otherwise this is a variation: its id is kept and
            // the parent is loaded. For example, variation 57 with parent 12 sets
            // associatedProductId to 57 and loads 12.
            if (viewModel.product.parent_id != null) {
                if (viewModel.product.parent_id == 0) {
                    associatedProductId = viewModel.product.ams_default_variation_id
                    loadProductDetails(viewModel.product.id)
                } else {
                    associatedProductId = viewModel.product.id
                    loadProductDetails(viewModel.product.parent_id!!)
                }
            } else {
                associatedProductId = viewModel.product.ams_default_variation_id
                loadProductDetails(viewModel.product.id)
            }

            // A null show_related_products_bool leaves the related section untouched. A filter
            // other than empty or "default" uses the paginated loader, passing true only for
            // "featured"; otherwise related_ids are loaded.
            defaultData.let { data ->
                val showRelatedProducts = data.theme?.app_settings?.product_settings?.show_related_products_bool

                if (showRelatedProducts != null) {
                    val boolVal = showRelatedProducts.toInt()

                    if (boolVal.isTrue()) {
                        val filterRelatedProducts = data.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page

                        if (!filterRelatedProducts.isNullOrEmpty() && filterRelatedProducts != "default") {

                            logDebug("Related Products: Load Paginated related products---------------")
                            loadRelatedProducts(data.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page == "featured")
                        } else {

                            logDebug("Related Products: Load normal related products---------------")
                            loadProductList(viewModel.product.related_ids)
                        }
                    } else {
                        binding.productsView.visibility = View.GONE
                        binding.rvRelatedProducts.visibility = View.GONE
                    }
                }
            }
        }

        // The spinner is stopped at once and the reload continues with the current product id.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            loadProductDetails(viewModel.product.id)
        }

        // Rewards depend on this exact plugin path being listed in active_plugins.
        val isRewardsEnable =
            defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }
        if (isRewardsEnable) {
            loadUserProfile()
        }

        binding.llWriteReview.setOnClickListener {
            onPageReselected()
        }
        ams.setLeftButton(AMSTitleBar.LeftButton.BACK)

        // WISH, when enabled, is placed before CART.
        val listItemTypes = ArrayList<AMSTitleBar.RightButton>()
        if (NetworkUtils.isWishlistEnabled && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) {
            listItemTypes.add(AMSTitleBar.RightButton.WISH)
        }
        listItemTypes.add(AMSTitleBar.RightButton.CART)
        ams.setRightButton(listItemTypes)

        // Pull-to-refresh is enabled only at scroll position 0, so pulling mid-page scrolls the
        // content instead.
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            binding.swipeRefresh.isEnabled = binding.nestedScrollView.scrollY == 0
        }

        dashboardViewModel.productId.observe(viewLifecycleOwner) { data ->
            loadProductReviews(data)
        }

        // A success stores the fetched product as productData before binding. product
        // afterwards refers to the loaded product.
        viewModel.productDetailsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.shimmerComposeView.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    val productDetailsModel = result.value as Value
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    viewModel.productData = productDetailsModel

                    bindProductDetailsData(productDetailsModel)
                    val wRText = getString(R.string.customer_reviews)
                    utils.AppUtils.translate(wRText) {
                        binding.tvReviewsTitle.text = it
                    }
                    // Checking if the rating count of the current product is greater than 0.
                    binding.ivMoreReviews.setVisible(productDetailsModel.rating_count > 0)

                    if (productDetailsModel.type == "variable") {
                        variationsLoaded = true

                        binding.btnAddCart.visibility = View.GONE

                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            // Variations are fetched in one request of at most 100. For product 12
                            // the path ends in "/12/variations?per_page=100".
                            // api_ams_wc_get_products.apiUrl must be present.
                            viewModel.getProductVariations(defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!! + "/" + viewModel.product.id.toString() + "/variations?per_page=100")
                        }
                    } else {
                        binding.shimmerComposeView.visibility = View.GONE

                        // Same setting as above, read through isTrue(). It must also be non-null
                        // here because of the !!.
                        val disableLoginSignup = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.isTrue()
                        if (disableLoginSignup!!) {
                            binding.btnAddCart.visibility = View.GONE
                            binding.acvAddCartBackground.visibility = View.GONE
                        } else {
                            binding.btnAddCart.visibility = View.VISIBLE
                            binding.acvAddCartBackground.visibility = View.VISIBLE
                        }
                    }
                }

                else -> {
                    binding.shimmerComposeView.visibility = View.GONE

                    if (viewModel.productData != null) {
                        binding.nestedScrollView.visibility = View.VISIBLE
                        binding.ivEmptyDetails.visibility = View.GONE
                    } else {
                        binding.nestedScrollView.visibility = View.GONE
                        binding.ivEmptyDetails.visibility = View.VISIBLE
                    }
                }
            }
        }

        // A failed variations request hides add-to-cart, because no variation can be chosen.
        viewModel.variationsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    variationsList = result.value as VariationsData

                    viewModel.setupVariations(viewModel.product, variationsList) {
                        binding.shimmerComposeView.visibility = View.GONE
                    }

                    // Preselects the variation remembered in associatedProductId. If it matches
                    // none, for example when it is still 0, attributes are left unrendered.
                    val t = variationsList.filter { it.id == associatedProductId }

                    if (t.isNotEmpty()) {

                        renderAttributes(t.first())
                    }

                }

                else -> {
                    binding.btnAddCart.visibility = View.GONE
                }
            }
        }



        viewModel.relatedProductsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.productsView.visibility = View.VISIBLE
                    binding.rvRelatedProducts.visibility = View.GONE
                    val allItems = ArrayList<r7.r>()
                    val relatedItems = ArrayList<r7.r>()
                    val productsList = result.value as ArrayList<Value>
                    onRelatedProductsLoaded(productsList)
                    // Items are appended and never replaced, so the list keeps every
                    // related-products response this fragment received.
                    relatedProductsList.addAll(productsList)

                    for (item in productsList.indices) {

                        val value = r7.r()

                        value.p = productsList[item].name

                        val itemStockStatus = productsList[item].stock_status
                        // A missing stock_quantity becomes -1. An "outofstock" status then forces
                        // 0 whatever the quantity.
                        val itemCount = productsList[item].stock_quantity ?: -1

                            value.G = itemCount


                        if(itemStockStatus=="outofstock"){
                            value.G =0
                        }

                        if (productsList[item].images?.isNotEmpty() == true) {
                            value.r = productsList[item].images!![0].medium
                        }

                        val currencySymbol = defaultData.currency_symbol ?: ""
                        Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_LEGACY).toString()
                        value.t = productsList[item].featured
                        value.N = productsList[item].type
                        value.O = productsList[item].variations
                        value.P = productsList[item].rating_count
                        value.M = productsList[item].average_rating!!
                        value.L = productsList[item].on_sale

                        value.q = productsList[item].id.toString()
                        val enableWebView =
                            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                                it == 1
                            } ?: false
                        value.E = enableWebView
                        value.g0 = if (NetworkUtils.isWishlistEnabled) defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page?.let { it == 1 } ?: false else false
                        productsList[item].images?.forEach {
                            value.e0.add(it.medium)
                        }

                        //calculating discounts

                        if (productsList[item].on_sale) {
                            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {

                                value.Q = true


                                // The percentage is truncated, not rounded: 33.7 becomes "33".
                                value.R = productsList[item].ams_product_discount_percentage.toInt().toString()
                                // Badge colours come from the first entry of the colour objects
                                // when those exist with a non-empty list. A null object or an
                                // empty list falls back to the plain colour strings.
                                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {

                                    value.S = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!

                                    value.T = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                                } else {


                                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {

                                        value.S = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                            0
                                        )?.hex!!
                                        value.T = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(
                                            0
                                        )?.hex!!

                                    } else {

                                        value.S = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                                        value.T = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!

                                    }
                                }

                            }
                        }

                        value.W =
                            defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!
                        //Getting the regular price and sale price
                        val regularPriceFinal = NetworkUtils.getProductPrices(productsList[item], defaultData).first as String
                        // The currency symbol is HTML-decoded, so an entity such as "&amp;"
                        // becomes "&", and then removed to leave only the number.
                        val regularPriceWithoutTags = regularPriceFinal.replace(
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString(), ""
                        )
                        value.I = regularPriceWithoutTags

                        val salePriceFinal = NetworkUtils.getProductPrices(productsList[item], defaultData).second as String

                        val salePriceWithoutTags = salePriceFinal.replace(
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString(), ""
                        )
                        value.K = salePriceWithoutTags

                        val regularPrice = NetworkUtils.getProductPrices(productsList[item], defaultData)
                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        val currency = ApiData.instance!!.getSettingsData(requireContext())
                        val finalRegularPrice= NetworkUtils.formatPrice(
                            regularPrice.first as String,
                            currency,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                        )
                        val finalSalePrice= NetworkUtils.formatPrice(
                            regularPrice.second as String,
                            currency,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                        )

                        // An empty formatted price is shown as "0.0".
                        value.H = finalRegularPrice.ifEmpty { "0.0" }
                        value.J = finalSalePrice.ifEmpty { "0.0" }


                        val discountPercentage = NetworkUtils.getStockStatus(requireContext(), productsList[item], stockFormat)
                        value.U = discountPercentage.first as String
                        value.V = discountPercentage.second as Boolean?


                        value.X = defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!

                        value.Z = reviewsReviewRating

                        value.a0 = defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page?.let {
                            it == 1
                        } ?: false
                        value.b0 = defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page?.let {
                            it == 1
                        } ?: false



                        value.c0 = defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                        value.d0= defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()

                        // Cart Initial Data
                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        // The cart is reread for every related item. A product not in the cart
                        // gets quantity 0.
                        val cartList = ApiData.instance!!.getCartProducts(requireContext())
                        val position = cartList.indexOfFirst { it.id == productsList[item].id }
                        value.Y = if (position >= 0) cartList[position].quantity.toInt() else 0

                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        val wishListModels = ApiData.instance!!.getWishListModels(requireContext())
                        // Wishlist marks on related items appear only for a logged-in user.
                        // "isLoggedIn" defaults to false.
                        val isLoggedIn =
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                .getBoolean("isLoggedIn", false)
                        if (isLoggedIn)
                            value.f0 =
                                wishListModels.contains(productsList[item].id.toString())
                        else
                            value.f0 = false
                        relatedItems.add(value)
                    }

                    allItems.addAll(relatedItems)

                    with(binding.productsView) {
                        d()
                        C?.visibility = View.GONE
                        setListener(this@ProductDetailFragment)
                        h()
                    }
                    val postListView = binding.productsView
                    val postListContext = postListView.p!!
                    postListView.E = r7.k0_2(postListContext, this, relatedItems, r7.u_2(postListView))
                    androidx.activity.q_2.o("Base Library", "Inside line 479 of related products - ${relatedItems.size}")

                    try {
                        // A one-span horizontal grid lays related products out in a single
                        // sideways row.
                        val layoutManager = GridLayoutManager(postListContext, 1, RecyclerView.HORIZONTAL, false).apply { h = true }
                        postListView.y?.layoutManager = layoutManager
                        postListView.y?.adapter = postListView.E
                        androidx.activity.q_2.o("Base Library", "Inside line 486 of related products -- ${layoutManager.p}")
                        // Called on both the success and the exception path.
                        postListView.e()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        postListView.e()
                    }
                }

                else -> {
                    binding.viewRelatedProducts.visibility = View.GONE
                    binding.rvRelatedProducts.visibility=View.GONE
                }
            }
        }

        viewModel.reviewsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    val reviews = result.value as ReviewData
                    // The average rating is shown with one decimal, so 3.67 appears as "3.7".
                    binding.tvAverageRating.text =
                        formatDecimal(viewModel.product.average_rating, "%.1f").toString()
                    binding.ratingBar.setRating(toRating(viewModel.product.average_rating))
                    binding.ivMoreReviews.setOnClickListener {
                        binding.nestedScrollView.smoothScrollTo(0, binding.llReviews.top)
                    }
                    val linearLayoutManager = LinearLayoutManager(requireContext())
                    val reviewsRecyclerView = binding.rvReviews
                    reviewsRecyclerView.setLayoutManager(linearLayoutManager)
                    val baseAdapter = BindingListAdapter(
                        R.layout.layout_item_review,
                        reviews,
                        false
                    ) { _, _, _, _ -> }
                    reviewsRecyclerView.adapter = baseAdapter
                }

                else -> {
                    // A failed reviews request hides the whole reviews section and its divider.
                    val baseReviewDividerSecond = binding.viewReviews
                    baseReviewDividerSecond.visibility = View.GONE

                    val baseLinearReviewLayout = binding.llReviews
                    baseLinearReviewLayout.visibility = View.GONE
                }
            }
        }

        // Rewards text uses the product's price in a fixed order. On sale, it uses sale_price, but
        // a sale_price of exactly "0.0" gives 0. An empty sale_price falls back to regular_price,
        // then to price. Not on sale, it uses price unless that is empty or "0.0". Any unparsable
        // number gives 0.0.
        viewModel.rewardsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    val rewardsData = result.value as RewardsData
                    val value = viewModel.productData

                    if (value != null) {
                        val salePrice: String? = viewModel.product.sale_price
                        val regularPrice: String? = viewModel.product.regular_price
                        val price: String? = viewModel.product.price

                        val productPrice: Double = if (viewModel.product.on_sale) {
                            if (!salePrice.isNullOrEmpty()) {
                                if (salePrice != "0.0") {
                                    try {
                                        salePrice.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        0.0
                                    }
                                } else {
                                    0.0
                                }
                            } else if (!regularPrice.isNullOrEmpty()) {
                                try {
                                    regularPrice.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            } else if (!price.isNullOrEmpty()) {
                                try {
                                    price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            } else {
                                System.out.print("Logic is wrong")
                                0.0
                            }
                        } else {
                            if (!price.isNullOrEmpty() && price != "0.0") {
                                try {
                                    price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                            } else {
                                0.0
                            }
                        }

                        val wc_points_rewards_earn_points_ratio =
                            rewardsData.wc_points_rewards_earn_points_ratio
                        val wc_points_rewards_earn_points_rounding =
                            rewardsData.wc_points_rewards_earn_points_rounding

                        // Ratio is "points:amount"
                        val ratioParts = wc_points_rewards_earn_points_ratio.split(":")
                        val pointsRatio = formatDecimal(ratioParts[0], "%.2f")
                        val amountRatio = formatDecimal(ratioParts[1], "%.2f")

                        // Equal sides, such as "1:1", skip the division and round the price
                        // directly.
                        var points = if (pointsRatio == amountRatio) {
                            calculatePoints(
                                wc_points_rewards_earn_points_rounding,
                                productPrice
                            )
                        } else {
                            calculatePoints(
                                wc_points_rewards_earn_points_rounding,
                                productPrice / (amountRatio / pointsRatio)
                            )
                        }

                        // A "_wc_points_earned" meta entry replaces the computed points. It is
                        // accepted as an Int or as a String, and a String must parse as a whole
                        // number or toInt throws.
                        if (!viewModel.product.meta_data.isNullOrEmpty()) {
                            val wc_points_earned_Data = viewModel.product.meta_data?.filter {
                                it.key == "_wc_points_earned"
                            }

                            if (!wc_points_earned_Data.isNullOrEmpty()) {

                                val earnedValue = wc_points_earned_Data.first().value

                                if (earnedValue is Int) {
                                    points = earnedValue
                                } else if (earnedValue is String) {
                                    points = earnedValue.toInt()
                                }
                            }
                        }

                        // An empty product message hides the rewards box and its divider.
                        // rewardPoints is only updated when the message is shown.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            binding.llRewards.visibility = View.GONE
                            binding.viewRewards.visibility = View.GONE
                        } else {
                            binding.llRewards.visibility = View.VISIBLE
                            binding.viewRewards.visibility = View.VISIBLE

                            // "{points}" and "{points_label}" placeholders in the message are
                            // replaced with bold markup coloured by highlightColorHex.
                            val fullMessage = rewardsData.wc_points_rewards_single_product_message.replace("{points}", "<b><font color = \"" + highlightColorHex + "\">{" + points + "</font></b>")
                            val finalMessage = fullMessage.replace("{points_label}", "<b><font color = \"" + highlightColorHex + "\"> Points} </font></b>")

                            utils.AppUtils.translate(Html.fromHtml(finalMessage, Html.FROM_HTML_MODE_COMPACT).toString()) {
                                binding.tvRewardsMessage.text = it
                            }
                            rewardPoints = points
                        }
                    }
                }

                else -> {
                    binding.llRewards.visibility = View.GONE
                    binding.viewRewards.visibility = View.GONE
                }
            }
        }

        viewModel.removeFromWishlistResponse.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> {
                    if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                    ApiData.instance!!.saveWishlist(requireContext(), result.value as ArrayList<String>)

                    // Wishlist ids are stored as strings. For non-simple products with a non-zero
                    // parent_id the parent's id is checked; otherwise the product's own id.
                    val id = if (viewModel.product.type != "simple") {
                        if (viewModel.product.parent_id != null) {

                            if (viewModel.product.parent_id==0) {
                                viewModel.product.id.toString()
                            } else {
                                viewModel.product.parent_id.toString()
                            }
                        } else {
                            viewModel.product.id.toString()
                        }
                    } else {
                        viewModel.product.id.toString()
                    }

                    // The response is the full wishlist after removal, so the heart only turns off
                    // if the id is really gone from it.
                    if (!(result.value as ArrayList<String>).contains(id)) {
                        isProductInWishlist = false
                        updateHeartIcon(false)
                        updateWishlistIcon(false)
                    }

                    initialItems()
                    cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")
                }

                is Resource.Error -> {
                    // Status 409 is handled by refreshing the items without an error toast. Every
                    // other error shows the removal-failed toast.
                    val wishListErrorCode = result.errorBody
                    val error = wishListErrorCode?.data?.status == 409
                    if (error) {
                        initialItems()
                    } else {
                        toast.ToastUtils.error(
                            requireContext(),
                            getString(R.string.wishlist_remove_error)
                        ).show()
                    }
                }

                else -> {

                    androidx.activity.q_2.o("productDetails------187---------","Error")
                }
            }
        }

        viewModel.addToWishlistResponse.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> {
                    if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                    ApiData.instance!!.saveWishlist(requireContext(), result.value as ArrayList<String>)

                    // Same id choice as removal: the parent id for variations with a non-zero
                    // parent_id, else the product's own id.
                    val id = if (viewModel.product.type != "simple") {
                        if (viewModel.product.parent_id != null) {

                            if (viewModel.product.parent_id==0) {
                                viewModel.product.id.toString()
                            } else {
                                viewModel.product.parent_id.toString()

                            }
                        } else {
                            viewModel.product.id.toString()
                        }
                    } else {
                        viewModel.product.id.toString()
                    }
                    // The heart only turns on if the returned full list contains the id.
                    if ((result.value as ArrayList<String>).contains(id)) {

                        isProductInWishlist = true
                        updateHeartIcon(true)
                        updateWishlistIcon(true)

                    }

                    initialItems()
                    cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")
                }

                is Resource.Error -> {
                    // A 409 refreshes the items quietly; anything else shows the add-failed toast.
                    val wishListErrorCode = result.errorBody

                    val error = wishListErrorCode?.data?.status == 409


                    if (error) {
                        initialItems()
                    } else {
                        toast.ToastUtils.error(requireContext(),getString(R.string.wishlist_add_error)).show()
                    }
                }

                else -> {
                    System.out.print("Error ProductDetails 797")
                }
            }
        }

        binding.clWishlist.setOnClickListener {
            onRightButtonClick(AMSTitleBar.RightButton.WISH)
        }

        viewModel.userProfileResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                    ApiData.instance!!.saveUserProfile(requireContext(), Gson().toJson(result.value))

                    // A profile wishlist replaces the saved one only when it is present; null
                    // keeps the existing list.
                    val wishlistToSave = (result.value as UserProfileData).ams_wishlist
                    if (wishlistToSave != null) {
                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        ApiData.instance!!.saveWishlist(requireContext(), wishlistToSave)
                    }
                }

                else -> {
                    androidx.activity.q_2.o("------------>", "UserProfileError")
                }
            }
        }

        // Paginated related products are refreshed in place. The default mode rebuilds the list
        // from related_ids.
        cartViewModel.refreshRelatedProducts.observe(viewLifecycleOwner) {
            if(it){
                cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")

                defaultData.let { data ->
                    val showRelatedProducts = data.theme?.app_settings?.product_settings?.show_related_products_bool

                    if (showRelatedProducts != null) {
                        val boolVal = showRelatedProducts.toInt()

                        if (boolVal == 1 ) {

                            val filterRelatedProducts = data.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page

                            if (!filterRelatedProducts.isNullOrEmpty() && filterRelatedProducts != "default") {

                                binding.productsView.D?.i()
                            } else {

                                loadProductList(viewModel.product.related_ids)
                            }
                        }
                    }
                }

            }
        }


        // The heart is recomputed from the saved wishlist after another screen changed it.
        cartViewModel.refreshWishlist.observe(viewLifecycleOwner) {
            if(it){
                cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")

                if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                if (ApiData.instance!!.getWishListModels(requireContext())
                        .contains(viewModel.product.id.toString())
                ) {
                    isProductInWishlist = true
                    updateHeartIcon(true)
                } else {
                    isProductInWishlist = false
                    updateHeartIcon(false)
                }
                updateWishlistIcon(isProductInWishlist)

            }
        }


        onCartUpdate(countCartItems())


        cartViewModel.cartCount.observe(viewLifecycleOwner) {

            onCartUpdate(it)
        }


        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        val isEnabled = implementationVersion.isNullOrEmpty() || implementationVersion == "1"

        if (isEnabled) {
            defaultData.theme?.app_monetization?.android?.let { androidAds ->
                val areAdsEnabled = androidAds.product_detail_page_toggle?.toInt() == 1

                if (areAdsEnabled) {
                    androidAds.product_detail_page_ads?.firstOrNull()?.let { adConfig ->
                        val adId = adConfig.ad_unit_id
                        val position = adConfig.ad_position
                    }
                }
            }
        }







        cartViewModel.wishlistUpdated.observe(viewLifecycleOwner) {
            // The pair carries an updated flag and the tag of the screen that made the change.
            // Updates from this fragment, or while this fragment is the current one, are ignored
            // because its own handlers already set the icon.
            if(it.first && it.second != "ProductDetailsFragment" && NetworkUtils.currentScreen != "ProductDetailsFragment"){
                if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                if (ApiData.instance!!.getWishListModels(requireContext())
                        .contains(viewModel.product.id.toString())
                ) {
                    isProductInWishlist = true
                    updateHeartIcon(true)
                    // In the wishlist the tint is cleared so the icon's own colour shows.
                    // Otherwise it is tinted with primaryTextColor.
                    binding.ivWishlist.colorFilter = null
                } else {
                    isProductInWishlist = false
                    updateHeartIcon(false)
                    binding.ivWishlist.setColorFilter(primaryTextColor.toArgb())
                }
                updateWishlistIcon(isProductInWishlist)

            }
        }

    }
}
