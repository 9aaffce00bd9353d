package dashboard

import base.BaseRepository
import app.binding.MainTabsBinding
import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import androidx.core.graphics.toColorInt
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppConfig
import utils.NetworkUtils
import network.NetworkListener
import app.ui.product.ItemId
import app.ui.product.ProductDetailContract
import app.ui.product.RefreshListener
import theme.ThemeColors
import theme.ThemeColors as ThemeHelper
import titlebar.TitleBarListener
import utils.loadText
import app.viewmodel.ProductDetailView

class ProductDetailFragment : BaseFragment<ProductDetailView, MainTabsBinding, BaseRepository>(),
    ProductDetailContract,
    TitleBarListener,
    NetworkListener,
    RefreshListener {

    /* -------------------- STATE -------------------- */

    var isReady: Boolean = false
    var hasOptions: Boolean = false
    var cartCount: Int = 0
    val backgroundColor = ThemeHelper.backgroundColor()
    val accentColor1: Long = ThemeHelper.accentColor1()
    val accentColor2: Long = ThemeHelper.accentColor2()
    val surfaceColor: Long = ThemeHelper.surfaceColor()
    val colorPositive: Long = ThemeHelper.colorPositive()
    val rewardsColorHex: String = "#F67B6C"

    lateinit var defaultData: DefaultData
    var settingsData: SettingsData? = null

    var inWishlist: Boolean = false

    var searchQuery: String = ""

    /* -------------------- UI BIND -------------------- */

    fun bindProductValue(value: Value) {

        // The first value of the pair is the regular price and the second is the sale price.
        val price = NetworkUtils.getProductPrices(value, defaultData)


        val regularPrice = price.first
        val salePrice = price.second

        val regularAmount = NetworkUtils.getPriceValue(
            regularPrice,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                .toString()
        )

        // The old price is struck through only when a regular price exists, the product is on sale
        // and the regular price parses to a non-zero amount. A parse result of 0.0 hides the old
        // price even when the product is on sale.
        if (regularPrice.isNotEmpty() && (viewModel as ProductDetailView).product.on_sale && regularAmount != 0.0) {
            binding.tvOldPrice.visibility = View.VISIBLE
            val oldPrice = NetworkUtils.formatPrice(requireContext(), regularPrice)
            binding.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOldPrice.text = oldPrice
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        binding.labelFour.text =
            NetworkUtils.formatPrice(requireContext(), salePrice)


        val variant = NetworkUtils.getStockStatus(
            requireContext(),
            value,
            searchQuery
        )

        val price1 = variant.first
        val onSale = variant.second
        // A null or empty variant label leaves labelSeven unchanged from any earlier bind.
        if (!price1.isNullOrEmpty()) {
            if (onSale) showSalePrice(price1)
            else showRegularPrice(price1)
        }

        updateCartButton(value)

        // The description divider and web view are shown or hidden together.
        if (value.description.isNotEmpty()) {
            binding.viewVariableDescription.visibility = View.VISIBLE
            binding.webVariableDescription.visibility = View.VISIBLE
            loadHtmlDescription(binding.webVariableDescription, value.description)
        } else {
            binding.viewVariableDescription.visibility = View.GONE
            binding.webVariableDescription.visibility = View.GONE
        }
    }

    /* -------------------- CART -------------------- */

    override fun onCartEmpty() {
    }

    fun updateCartCount(count: Int) {

        // At zero both badges are hidden, but the title bar and activity still receive the string
        // "0".
        if (count == 0) {
            binding.titleBar.setCartCount(View.GONE, count.toString())
            binding.tvCartCount.visibility = View.GONE
        } else {
            binding.titleBar.setCartCount(View.VISIBLE, count.toString())
            binding.tvCartCount.visibility = View.VISIBLE
            binding.tvCartCount.text = count.toString()
        }

        (activity as HomeActivity).updateCartCount(count.toString())
    }

    fun openVariant(value: Value, productId: Int) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // A missing web-view setting opens the native detail screen. The product is saved first,
        // so the new fragment gets only its id through the bundle.
        if (ApiData.instance!!.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.saveProduct(requireContext(), value, "")
            val productFragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", productId)
            productFragment.arguments = bundle
            navigateTo(productFragment)
        } else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // When the setting disappears between the two reads, nothing is opened
            ApiData.instance!!.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { enableWebView ->
                if (enableWebView == 1 && !value.permalink.isNullOrEmpty()) {
                    val fragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", value.permalink)
                    fragment.arguments = bundle
                    navigateTo(fragment)
                    // Returning here keeps the native detail screen from also being pushed after
                    // the web view.
                    return
                }
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!.saveProduct(requireContext(), value, "")
                val productFragment = ProductDetailFragment()
                val bundle = Bundle()
                bundle.putInt("product_id", productId)
                productFragment.arguments = bundle
                navigateTo(productFragment)
            }
        }
    }

    /* -------------------- WISHLIST -------------------- */

    override fun addToWishlist(id: String, onResult: (Boolean) -> Unit) {

        // Offline, only a toast is shown, and onResult is not called on this path.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            getString(R.string.network_offline)
                .loadText {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            return
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val loginData = ApiData.instance!!.getLoginData(requireContext())
        // A missing login record gives an empty token, so the header becomes "Bearer ". Whether
        // the user is logged in comes only from the shared-preferences flag, not from the token.
        val token = loginData?.access_token ?: ""
        val isLoggedIn = requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
            .getBoolean("isLoggedIn", false)

        if (!isLoggedIn) {
            navigateTo(LoginFragment())
            return
        }

        binding.progressBar.visibility = View.VISIBLE
        (viewModel as ProductDetailView).addWishlistItem(
            token = "Bearer $token",
            addWishList = AddWishList(id),
            endPoint = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
            callback = WishlistCallback(onResult)
        )
    }

    override fun getStockFormat(): Pair<String, Context> {

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        var stockFormat = ""

        // The last entry with the stock-format id wins. Null settings or a missing key give an
        // empty format.
        ApiData.instance!!.getSettingsData(requireContext())?.let {
            for (i in it.indices) {
                if (it[i].id == "woocommerce_stock_format")
                    stockFormat = it[i].value.toString()
            }
        }
        return Pair(stockFormat, requireContext())
    }

    fun adjustRelatedLayoutHeight(list: List<Value>?) {
        var linearLayout = binding.llRelatedProducts.getLayoutParams()
        // Sizes 1 to 4 use 350 raw pixels per item, so 3 items give 1050 px. A null list, an empty
        // list or more than 4 items use 700dp, which is 1400 px at density 2.0.
        when (list?.size) {
            1 -> {
                linearLayout.height = 350
            }
            2 -> {
                linearLayout.height = 700
            }
            3 -> {
                linearLayout.height = 1050
            }
            4 -> {
                linearLayout.height = 1400
            }
            else -> {
                linearLayout.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 700f, requireContext().getResources().getDisplayMetrics()
                ).toInt()
            }
        }
    }

    override fun onLoadComplete() {
    }

    /* -------------------- PRICE HELPERS -------------------- */

    fun showSalePrice(raw: String) {
        // showSalePrice and showRegularPrice both write labelSeven and differ only in text colour.
        // Empty text hides the label but is still assigned.
        binding.labelSeven.apply {
            if (raw.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            raw.loadText {
                text = it
            }
            setTextColor(colorPositive.toColorInt())
        }
    }

    fun showRegularPrice(raw: String) {
        binding.labelSeven.apply {
            if (raw.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            raw.loadText {
                text = it
            }
            setTextColor(surfaceColor.toColorInt())
        }
    }

    /* -------------------- SHIMMER -------------------- */

    fun showShimmer() {
        // The content is hidden so the shimmer does not overlap it.
        binding.nestedScrollView.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE

        // Theme colours are read once and passed in as values, so the shimmer keeps the colours
        // from the time of this call.
        val surface = ThemeColors.getSurfaceColor()
        val background = ThemeColors.getBackgroundColor()
        val border = ThemeColors.getBorderColor()
        binding.shimmerComposeView.setContent {
            ShimmerContent(
                background,
                surface,
                border
            )
        }
    }


    override fun onItemSelected(itemId: ItemId) {
    }

    override fun onRefresh() {
    }

    override fun onPlaceholderClick() {

    }

    override fun onPageReselected() {
    }

    override fun getAppContext(): Application = requireActivity().application

    override fun onLeftButtonClick(context: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(context, this)
    }
}
