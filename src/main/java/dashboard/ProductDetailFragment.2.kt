package dashboard

import base.BaseRepository
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import background.ColorEntry
import background.SectionBackground
import base.BaseFragment
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import connectivity.NetworkListener
import app.binding.MainTabsBinding
import kotlinx.coroutines.launch
import theme.ThemeColors
import theme.ThemeColors as ThemeConfig
import titlebar.TitleBarListener
import utils.NetworkUtils
import app.viewmodel.DashboardViewModel
import viewmodel.DataType
import viewmodel.PaginationManager
import app.viewmodel.ProductDetailView

class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(), ProductDetailContract, TitleBarListener, NetworkListener,
    RefreshListener {

    val values = ArrayList<Value>()
    var hasReviews: Boolean = false
    var isFeatured: Boolean = false
    var count: Int = 0
    val hintColor: Long = 0x000000
    val attributeViewModel by activityViewModels<DashboardViewModel>()

    // Opens every link of the embedded page in the in-app web view instead of the current one
    inner class LinkInterceptClient : WebViewClient(){
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url
            if (url != null) {
                navigateTo(WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", url.toString())
                    }
                })
            }
            // Always returns true, so the embedded page never loads a link itself; a request with
            // no URL opens nothing.
            return true
        }
    }
    lateinit var defaultData: DefaultData
    lateinit var settingsData: SettingsData
    fun loadProductDetails(productId: Int) {
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            (viewModel as ProductDetailView).getProductDetails(
                "${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/$productId?timestamp=${System.currentTimeMillis()}"
            )
        }
    }

    override fun onRelatedProductsLoaded(currentCallCount: Int,relatedProducts: List<Value>) {
        // The section is hidden only when this batch and everything gathered so far are both
        // empty.
        if(relatedProducts.isEmpty() && values.isEmpty()){
            binding.llRelatedProducts.visibility = View.GONE
        }
        values.addAll(relatedProducts)
        // Only the first call sizes the related layout, and it uses that first batch rather than
        // the accumulated values.
        if(currentCallCount == 1)
            adjustRelatedLayoutHeight(relatedProducts)
    }

    fun loadProductReviews(productId: Int) {
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            (viewModel as ProductDetailView).getProductReviews(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!, hashMapOf<String, Any>(
                    "per_page" to 3, "product_id" to productId
                )
            )
        }
    }

    fun loadRelatedProducts(relatedProducts: List<Int>) {
        binding.productsView.visibility = View.GONE
        binding.rvRelatedProducts.visibility = View.VISIBLE
        var products = ""
        // Joins the ids with commas and no trailing comma, so [12, 7, 30] gives "12,7,30". An
        // empty list gives "include=".
        relatedProducts.forEachIndexed { index, product ->
            products = "$products$product"
            if(index != relatedProducts.size - 1)
                products = "$products,"
        }
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            (viewModel as ProductDetailView).getRelatedProducts(
                "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}?include=$products"
            )
        }
    }

    fun loadProductList(isFeatured: Boolean) {
        binding.productsView.visibility = View.VISIBLE
        binding.rvRelatedProducts.visibility = View.GONE
        // The shared ApiData is created on first use so the sort option can be read from it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val sortOrder = NetworkUtils.getSortParams(ApiData.instance!!.getSortOption(requireContext()))
        val orderBy = sortOrder.first
        val order = sortOrder.second
        // Slugs and names of all categories are joined with ", ". When categories is null, both
        // parameters are sent empty.
        var url = "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${(viewModel as ProductDetailView).product.categories?.joinToString(", "){it.slug} ?: ""}&category_title=${(viewModel as ProductDetailView).product.categories?.joinToString(", "){it.name} ?: ""}&order=${order}&orderby=${orderBy}"
        if(isFeatured)
            url += "&featured=true"
        binding.productsView.b(this)
        binding.productsView.d()
        binding.productsView.C?.visibility = View.GONE
        binding.productsView.setListener(this)
        binding.productsView.h()

        (viewModel as ProductDetailView).apply {
            queryParams = hashMapOf(
                "limit" to 20
            )
            defaultData = this@ProductDetailFragment.defaultData
            this.url = url
            this.listener = this@ProductDetailFragment
        }
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            lifecycleScope.launch {
                (viewModel as ProductDetailView).flow.collect {
                    if(it is PaginationManager.State.Error){
                        // A failure on the first page is handled differently from a failure on a
                        // later page.
                        if(it.paginationCount == 1)
                            binding.productsView.h()
                        else
                            binding.productsView.i()
                    }else if(it is PaginationManager.State.NoData && it.type == DataType.NO_DATA){
                        // When there is no data at all, the accumulated list is emptied.
                        values.clear()
                        binding.productsView.d()
                        binding.productsView.C?.visibility = View.GONE
                    }else if(it is PaginationManager.State.NoData && it.type == DataType.LIMIT_EXCEEDED){
                        binding.productsView.setReachedEnd(true)
                        binding.productsView.d()
                    }else if(it is PaginationManager.State.NoData && it.type == DataType.NO_DATA_ON_PAGE){
                        binding.productsView.setReachedEnd(true)
                        binding.productsView.j()
                    }else if(it is PaginationManager.State.Data<*> && it.data is List<*> && it.data.isNotEmpty() && it.data[0] is Value){
                        binding.productsView.setReachedEnd(false)
                        binding.productsView.d()
                        if(it.paginationCount == 1) {
                            values.clear()
                            binding.productsView.C?.visibility = View.VISIBLE
                        }
                        values.addAll((it.data as List<Value>))
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateCartButton(product: Value) {

        binding.apply {
            // Each flag is true when that price field is null or empty, not when a price is
            // present.
            val regularPrice = product.regular_price.isNullOrEmpty()
            val price = product.price.isNullOrEmpty()
            val salePrice = product.sale_price.isNullOrEmpty()
            val showBuyButton : Boolean

            // When all three prices are missing, only an external product with a URL can still be
            // bought. That check reads the view model's product, not the parameter.
            if (regularPrice and price and salePrice) {

                rlCartCount.visibility = View.GONE
                if((viewModel as ProductDetailView).product.type == "external" && (viewModel as ProductDetailView).product.external_url.isNotEmpty()){
                    btnAddCart.text = if(product.button_text.isNullOrEmpty()){
                        getString(R.string.buy_product)
                    }else{
                        product.button_text
                    }
                    showBuyButton = true
                }else{
                    if(product.type == "external"){
                        btnAddCart.visibility = View.GONE
                    }else{
                        btnAddCart.visibility = View.VISIBLE
                    }
                    btnAddCart.text = getString(R.string.product_not_unavailable)
                    showBuyButton = false
                }


            } else {
                btnAddCart.visibility = View.VISIBLE
                // purchasable may arrive as "1", 1 or true. Any other value or type counts as not
                // purchasable.
                val isPurchasable = when (val value = product.purchasable) {
                    is String -> value == "1"
                    is Int -> value == 1
                    is Boolean -> value
                    else -> false
                }

                if (product.type == "external" && product.external_url.isNotEmpty()) {
                    rlCartCount.visibility = View.VISIBLE

                    btnAddCart.text = if(!product.button_text.isNullOrEmpty()){
                        product.button_text
                    }else{
                        getString(R.string.buy_product)
                    }
                    showBuyButton = true
                } else if (product.type == "external") {

                    btnAddCart.visibility = View.GONE
                    rlCartCount.visibility = View.GONE
                    showBuyButton = false
                } else {
                    // A missing status, a status other than "publish", and a non-purchasable
                    // product all show the same unavailable label.
                    if (product.status == null) {
                        rlCartCount.visibility = View.GONE
                        btnAddCart.text = getString(R.string.product_not_unavailable)
                        showBuyButton = false
                    } else if (product.status != "publish") {
                        rlCartCount.visibility = View.GONE
                        btnAddCart.text = getString(R.string.product_not_unavailable)
                        showBuyButton = false
                    } else if (!isPurchasable) {
                        rlCartCount.visibility = View.GONE
                        btnAddCart.text = getString(R.string.product_not_unavailable)
                        showBuyButton = false
                    } else if (product.stock_status != "outofstock") {
                        // Both branches hide the count and show the same label.
                        if ((viewModel as ProductDetailView).product.sold_individually) {
                            rlCartCount.visibility = View.GONE
                            btnAddCart.text = getString(R.string.add_to_cart)
                        } else {
                            rlCartCount.visibility = View.GONE
                            btnAddCart.text = getString(R.string.add_to_cart)
                        }
                        showBuyButton = true
                    } else {
                        rlCartCount.visibility = View.GONE
                        btnAddCart.text = getString(R.string.out_of_stock)
                        showBuyButton = false
                    }
                }
            }
            acvAddCartBackground.visibility = View.VISIBLE
            // The result is null when any step of the settings chain is missing, and the !! below
            // then throws.
            val loginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
            if(loginDisabled!!){
                rlCartButtons.visibility = View.GONE
            }else{
                if(showBuyButton)
                    acvAddCartBackground.setBackgroundStyle(ThemeColors.buttonBackground(
                        ThemeConfig.getEntry()))
                else {
                    // A single flat grey stop marks the disabled button. The Builder fields are
                    // shared, so all three must be set before build().
                    val colorEntries = arrayListOf<ColorEntry>()
                    colorEntries.add(ColorEntry().apply {
                        color = "#bdc3c7"
                        position = 1F
                    })
                    SectionBackground.Builder.angle = 0F
                    SectionBackground.Builder.type = 1
                    SectionBackground.Builder.colors = colorEntries
                    val bgView = SectionBackground.Builder.build()
                    acvAddCartBackground.setBackgroundStyle(bgView)
                }
            }
            // The click handler captures showBuyButton as it was at this update. The button only
            // behaves differently after updateCartButton runs again.
            btnAddCart.setOnClickListener {
                if(showBuyButton)
                    getVariationsPresenter(this@ProductDetailFragment)
                else
                    buildAlertMessageOk(getString(R.string.product_not_available_for_purchase))
            }
            rowNine.setOnClickListener {
                if(product.type == "external" && product.external_url.isNotEmpty())
                    buildAlertMessageOk(requireContext().getString(R.string.product_external_info))
                else{
                    buildAlertMessageOk(getString(R.string.product_soldb_individually))
                }
            }
            rowFour.setOnClickListener {
                if(product.type == "external" && product.external_url.isNotEmpty()){
                    navigateTo(WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", product.external_url)
                        }
                    })
                }
            }
            searchInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchQuery = searchInput.text.toString().trim()
                    // The query is trimmed and inserted as typed. isFeatured here is the fragment
                    // property, not the loadProductList parameter.
                    var searchUrl = "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?keyword=$searchQuery"
                    if(isFeatured)
                        searchUrl += "&featured=true"
                    (viewModel as ProductDetailView).apply {
                        queryParams = hashMapOf(
                            "limit" to 20
                        )
                        this.url = searchUrl
                    }
                }
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                false
            }
        }
    }

    fun getDashboardViewModel(): DashboardViewModel {
        return attributeViewModel
    }
}
