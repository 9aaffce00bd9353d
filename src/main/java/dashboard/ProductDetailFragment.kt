/*
 * Shows one store product: image pager, title, prices, discount badge, stock label, reviews, HTML
 * descriptions, attribute chips, related products, rewards points, wishlist heart and cart
 * controls. onViewCreated reads the cached DefaultData and settings from the ApiData singleton and
 * binds the cached product through bindProduct. It then asks ProductDetailViewModel for fresh
 * details, reviews, related products and rewards settings, and LiveData observers bind each answer
 * as it arrives. For a variable product, the details answer starts a variations request, and chip
 * taps go through onOptionPicked, matchVariations and bindProductValue. Cart lines and wishlist
 * ids live in ApiData and are mirrored to activity-scoped view models; defaultData and adapter
 * must be set early in onViewCreated, before any bind.
 */
package dashboard

import api.ServiceLocator
import base.BaseRepository
import app.binding.MainTabsBinding
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Attribute
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.variations.VariationsData
import base.BaseFragment
import app.ui.product.ProductDetailContract
import app.ui.product.ItemId
import app.ui.product.RefreshListener
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.ProductDetailViewModel
import theme.UiMode
import titlebar.TitleBarListener
import utils.CommonUtils
import utils.NetworkUtils
import utils.AppLog.d as log
import java.util.ArrayList
import android.annotation.SuppressLint
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.settings.SettingsData
import background.ColorEntry
import background.SectionBackground
import kotlinx.coroutines.launch
import theme.ThemeColors
import viewmodel.DataType
import viewmodel.PaginationManager
import adapters.ProductImageAdapter
import android.graphics.Paint
import android.text.Html
import extensions.ViewUtils
import colors.ColorUtils
import network.NetworkListener
import utils.AppUtils
import android.app.Application
import android.content.Context
import android.util.TypedValue
import android.widget.Toast
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.cdm.netapp.android.ui.activities.HomeActivity
import androidx.core.graphics.toColorInt
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppConfig
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.BottomViewBinding
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.google.android.material.tabs.TabLayout
import androidx.viewbinding.ViewBindings
import android.graphics.Rect
import androidx.activity.OnBackPressedCallback
import app.repository.coroutines.ProductDetailsRepository
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.cdm.netapp.android.network.models.productDetail.ProductDetailsImageModel
import app.cdm.netapp.android.network.models.reviews.ReviewData
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import base.BindingListAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import extensions.calculatePoints
import extensions.formatDecimal
import extensions.isTrue
import extensions.logDebug
import extensions.setVisible
import extensions.toRating
import api.Resource
import utils.AdLoader
import android.view.animation.TranslateAnimation
import androidx.core.content.ContextCompat
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.ui.callbacks.ViewCartClickHandler
import app.utils.AnimationEndListener
import android.util.DisplayMetrics
import android.util.Log

/**
 * Acts as the callback target for its title bar, network monitor, refresh hooks and
 * ProductDetailContract, so most of its public methods are entry points called from outside rather
 * than steps of one flow. Many reads of ApiData.instance create the singleton first when it is
 * still null, while others force-unwrap it directly. The deprecation suppression covers calls such
 * as the one-argument resources.getDrawable in updateWishlistIcon.
 */
@Suppress("DEPRECATION")
class ProductDetailFragment : BaseFragment<ProductDetailViewModel, MainTabsBinding, BaseRepository>(), ProductDetailContract,
    TitleBarListener, NetworkListener, RefreshListener {
    /**
     * A computed getter: each read asks ThemeColors again, so a theme change shows on the next
     * composition or bind without rebuilding the fragment.
     */
    val backgroundColor: Color get() = ThemeColors.backgroundColor()
    val borderColor: Color get() = ThemeColors.borderColor()

    /**
     * Copied into the points field of every cart line that addToCart builds. This class never
     * assigns it after the initial 0.
     */
    @JvmField
    var cartCount = 0
    /**
     * Set from ApiData at the start of onViewCreated. Any method that reads it earlier, such as
     * bindProduct or the load requests, throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    val fontFamily: FontFamily get() = FontFamily.Default

    @JvmField
    var isExpanded: Boolean = false

    @JvmField
    var pendingCount: Int = 0

    /**
     * A shared pool of product values. onRelatedProductsLoaded and the paginated flow in
     * loadProductList append to it, and the paginated first page and the NO_DATA state clear it.
     * onVariationSelected, onRelatedProductSelected and updateCartQuantity(ItemId) look items up
     * here by comparing id.toString() with the ItemId string, so those callbacks can't open or add
     * an item that is absent from this list. Nothing removes duplicates.
     */
    @JvmField
    val values: ArrayList<Value> = ArrayList<Value>()
    /**
     * Set only when the variations request succeeds. matchVariations reads it at the end of its
     * recursion, so it must be filled before a chip tap reaches that point, or the access throws.
     */
    lateinit var variationsList: VariationsData

    // Shows every option of the attribute as a chip; options without a matching variant are shown as unavailable.
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun renderAttribute(product: Attribute) {
        // Lays out a wrapping row of bordered chips, one for each option, in the order the
        // attribute lists them.
        Box(modifier = Modifier.padding(vertical = 3.3.dp)) {
            FlowRow {
                // Remembered without keys, so it survives recomposition and only this row's taps
                // change it. A later change to product.defaultSelectedValue from elsewhere does
                // not reset it while the row stays composed. An empty string means nothing has
                // been picked yet.
                val currentSelection = remember { mutableStateOf(product.defaultSelectedValue) }
                product.options.forEach { item ->
                    val viewModel: ProductDetailViewModel =
                        viewModel as ProductDetailViewModel
                    // Asks the view model which options of this attribute still have a matching
                    // variation. The attribute name goes through toString(), so the lookup key is
                    // the text form of whatever name holds.
                    val available =
                        viewModel.availableOptions(product.name.toString())
                            .contains(item)
                    // The nested ifs reduce to one case: hintColor when the option is available
                    // and equals the non-empty current selection, and backgroundColor otherwise.
                    // Example: with "Red" picked, an available "Red" chip gets the hintColor fill,
                    // while "Blue" and every unavailable chip keep backgroundColor.
                    val bgColor =
                        if (available) if (currentSelection.value.isNotEmpty()) if (currentSelection.value == item) hintColor else backgroundColor else backgroundColor else backgroundColor
                    Column(
                        modifier = Modifier
                            .padding(top = 6.7.dp, end = 6.7.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, borderColor, RoundedCornerShape(5.dp))
                            .background(bgColor)
                            .clickable {
                                // Taps on unavailable chips do nothing. An available tap updates
                                // the local state first, so the chip recolours on the next
                                // composition. onOptionPicked then stores the option on the
                                // attribute and binds the matching variation.
                                if (available) { currentSelection.value = item; onOptionPicked(product, item) }
                            }
                    ) {
                        // The picked chip uses backgroundColor text on the hintColor fill, other
                        // available chips use accentColor, and unavailable chips use accentColor2.
                        val fontColor =
                            if (available) if (currentSelection.value.isNotEmpty() && currentSelection.value == item) backgroundColor else accentColor else accentColor2
                        // Starts as the raw option text, and AppUtils.translate may replace it through
                        // the callback.
                        val optionLabel = remember { mutableStateOf(item) }
                        // Called during every composition of the chip, with whatever label the
                        // state holds at that moment.
                        AppUtils.translate(optionLabel.value) { optionLabel.value = it }
                        Text(
                            optionLabel.value,
                            modifier = Modifier.padding(horizontal = 19.dp, vertical = 7.dp),
                            color = fontColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = fontFamily
                        )
                    }
                }
            }
        }
    }

    /**
     * Requests the signed-in user's profile. The answer reaches the userProfileResponse observer,
     * which saves the profile and its wishlist. The Authorization value is the login's token type
     * and access token joined by one space. onViewCreated calls this only when the rewards plugin
     * is active and the isLoggedIn preference is true. The profile URL is force-unwrapped, so
     * DefaultData must carry it.
     */
    private fun loadUserProfile() {
        val data: DefaultData = ApiData.instance!!.getDefaultData(requireContext())
        val loginData = ApiData.instance!!.getLoginData(requireContext())
        val presenter =
            viewModel as ProductDetailViewModel
        presenter.requestUserProfile(
            data.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "${loginData?.token_type} ${loginData?.access_token}"
        )
    }

    /**
     * Opens a related or listed product by id. It searches values by string id and opens only when
     * exactly one entry matches, so an id present twice, from the same product loaded twice, opens
     * nothing. The matched id is parsed as an Int for the new screen.
     */
    override fun onVariationSelected(itemId: ItemId) {
        values.filter { value -> value.id.toString() == itemId.id }
            .let { list: List<Value>? ->
                if (list?.isNotEmpty() == true) {
                    if (list.size == 1) openVariant(list[0], Integer.parseInt(itemId.id))
                }
            }
    }

    // Narrows the variants down one selected attribute at a time; once all are applied,
    // the first remaining variant becomes the shown product.
    fun matchVariations(
        index: Int,
        attributes: ArrayList<Pair<String, String>>,
        productVariants: ArrayList<HashMap<String, Any>>
    ) {
        // Each level keeps only the variants that hold an entry equal to the current key and
        // value. Equality uses ==, so a stored variant value must be a String like the attribute
        // value to match. Example: attributes [(color, red), (size, M)] over three variants keep
        // two at level 0 and one at level 1, and level 2 binds that one. An empty attributes list
        // binds the first variant of the whole input. When filtering leaves nothing, the recursion
        // still runs to the end, nothing is bound and the previous display stays.
        if (index < attributes.size) {
            val key = attributes[index].first
            val value = attributes[index].second
            val filteredVariants =
                productVariants.filter { variant -> variant.any { entry -> entry.key == key && entry.value == value } }
                    .toCollection(ArrayList())
            // Logs the surviving variants at each level, so the log shows the level at which a
            // selection stops matching.
            log(ProductDetailFragment::class.java.name, "Iteration $index: $filteredVariants")
            matchVariations(index + 1, attributes, filteredVariants)
        } else {
            if (productVariants.isNotEmpty()) {
                // Only an "ID" that is an Int can match, and only the first surviving variant is
                // used. parent_id takes the current id before id is overwritten, so this order
                // must stay; once a variation is shown, parent_id keeps the product's own id.
                variationsList.filter { productVariants[0]["ID"] is Int && it.id == productVariants[0]["ID"] as Int }
                    .toList()
                    .let { list ->
                        if (list.isNotEmpty()) {
                            (viewModel as ProductDetailViewModel).product.parent_id =
                                (viewModel as ProductDetailViewModel).ownId
                            (viewModel as ProductDetailViewModel).product.id = list[0].id
                            bindProductValue(list[0])
                        }
                    }
            }
        }
    }

    /**
     * Asks for the points-and-rewards settings; the rewardsResponse observer turns the result into
     * the points message. Offline the request is skipped and the rewards row keeps its current
     * state. The URL is force-unwrapped, so DefaultData must carry it.
     */
    fun fetchPrSettings() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val presenter =
                viewModel as ProductDetailViewModel
            presenter.requestPrSettings(
                defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
            )
        }
    }

    /**
     * activityViewModels with the same class returns the activity's single CartSummaryViewModel,
     * so this is the same object as cartViewModel further down.
     */
    val optionViewModel: CartSummaryViewModel by activityViewModels()
    val accentColor2: Color get() = ThemeColors.secondaryColor
    val accentColor: Color get() = ThemeColors.primaryColor
    /**
     * Fills the picked attribute chip. It reads the same primary theme colour as accentColor.
     */
    val hintColor: Color get() = ThemeColors.primaryColor

    /**
     * Sums the quantity strings of every stored cart line: lines with "2" and "3" give 5, and an
     * empty cart gives 0. A quantity that is not a decimal integer makes parseInt throw
     * NumberFormatException.
     */
    fun countCartItems(): Int {
        val itemsCount = ApiData.instance!!.getCartProducts(requireContext()).map {
            Integer.parseInt(
                it.quantity
            )
        }
        return itemsCount.sum()
    }

    override fun onItemsChanged(variations: List<ItemId>) {}

    /**
     * Turned on by the enable-reviews setting. Together with hasOptions, it decides whether
     * bindProduct shows the rating row. The first bindProduct call in onViewCreated runs before
     * the settings loop sets these flags, so that bind hides the row, and the bind after fresh
     * details decides again.
     */
    var hasReviews: Boolean = false
    /**
     * When true, addToCart opens the cart screen instead of the slide-up panel, and the quantity
     * field's search asks for featured products only.
     */
    var isFeatured: Boolean = false
    var count: Int = 0
    /**
     * The same activity-scoped DashboardViewModel instance as dashboardViewModel;
     * getDashboardViewModel returns this one.
     */
    val attributeViewModel by activityViewModels<DashboardViewModel>()
    /**
     * Asks for the product's details; the productDetailsResponse observer binds the answer. The
     * current time in milliseconds is appended as a timestamp query parameter, so each request URL
     * differs from every earlier one. Offline the call is skipped. A productId of 0, the default
     * for a missing argument, is sent as it is.
     */
    fun loadProductDetails(productId: Int) {
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            (viewModel as ProductDetailViewModel).getProductDetails(
                "${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/$productId?timestamp=${System.currentTimeMillis()}"
            )
        }
    }

    /**
     * Hides the related section only when this batch and everything collected so far are both
     * empty, then appends the batch to values. Only a call counted as 1 sizes the section. The
     * relatedProductsResponse observer passes 1 each time, so every successful answer resizes it.
     */
    override fun onRelatedProductsLoaded(currentCallCount: Int,relatedProducts: List<Value>) {
        if(relatedProducts.isEmpty() && values.isEmpty()){
            binding.llRelatedProducts.visibility = View.GONE
        }
        values.addAll(relatedProducts)
        if(currentCallCount == 1)
            adjustRelatedLayoutHeight(relatedProducts)
    }

    /**
     * Asks for at most three reviews of the product (per_page 3). The reviewsResponse observer
     * then fills the list or hides the section. The request is skipped offline.
     */
    fun loadProductReviews(productId: Int) {
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            (viewModel as ProductDetailViewModel).getProductReviews(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!, hashMapOf<String, Any>(
                    "per_page" to 3, "product_id" to productId
                )
            )
        }
    }

    /**
     * Requests exactly the listed related ids. The loop joins them with commas: [12, 34, 56] gives
     * include=12,34,56, and an empty list sends an empty include value. It shows rvRelatedProducts
     * and hides productsView first; the success observer later swaps them back and fills
     * productsView with the built items.
     */
    fun loadRelatedProducts(relatedProducts: List<Int>) {
        binding.productsView.visibility = View.GONE
        binding.rvRelatedProducts.visibility = View.VISIBLE
        var products = ""
        relatedProducts.forEachIndexed { index, product ->
            products = "$products$product"
            if(index != relatedProducts.size - 1)
                products = "$products,"
        }
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            (viewModel as ProductDetailViewModel).getRelatedProducts(
                "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}?include=$products"
            )
        }
    }

    /**
     * Switches the related section to a paginated list fetched by the view model, filtered by this
     * product's categories and sorted by the saved sort option. The view model receives the URL, a
     * page limit of 20, defaultData and this fragment as listener before the flow is collected, so
     * the first page already uses them. States from PaginationManager are then mapped onto
     * productsView and the shared values list.
     */
    fun loadProductList(isFeatured: Boolean) {
        binding.productsView.visibility = View.VISIBLE
        binding.rvRelatedProducts.visibility = View.GONE
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // getSortParams turns the stored sort option into a pair: first goes to orderby and second
        // to order.
        val sortOrder = NetworkUtils.getSortParams(ApiData.instance!!.getSortOption(requireContext()))
        val orderBy = sortOrder.first
        val order = sortOrder.second
        // Category slugs and names are each joined with ", ": slugs "shoes" and "men" give
        // category=shoes, men. A product without categories sends empty category and
        // category_title values.
        var url = "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${(viewModel as ProductDetailViewModel).product.categories?.joinToString(", "){it.slug} ?: ""}&category_title=${(viewModel as ProductDetailViewModel).product.categories?.joinToString(", "){it.name} ?: ""}&order=${order}&orderby=${orderBy}"
        if(isFeatured)
            url += "&featured=true"
        binding.productsView.b(this)
        binding.productsView.d()
        binding.productsView.C?.visibility = View.GONE
        binding.productsView.setListener(this)
        binding.productsView.h()

        (viewModel as ProductDetailViewModel).apply {
            queryParams = hashMapOf(
                "limit" to 20
            )
            defaultData = this@ProductDetailFragment.defaultData
            this.url = url
            this.listener = this@ProductDetailFragment
        }
        if(NetworkUtils.isNetworkAvailable(requireContext())) {
            // Runs in the fragment's lifecycleScope, not the view's, and collects until that scope
            // is cancelled.
            lifecycleScope.launch {
                (viewModel as ProductDetailViewModel).flow.collect {
                    // An error on page 1 and an error on a later page call different productsView
                    // methods.
                    if(it is PaginationManager.State.Error){
                        if(it.paginationCount == 1)
                            binding.productsView.h()
                        else
                            binding.productsView.i()
                    }else if(it is PaginationManager.State.NoData && it.type == DataType.NO_DATA){
                        // NO_DATA empties values, so later id lookups cannot find products from an
                        // earlier result.
                        values.clear()
                        binding.productsView.d()
                        binding.productsView.C?.visibility = View.GONE
                    }else if(it is PaginationManager.State.NoData && it.type == DataType.LIMIT_EXCEEDED){
                        // LIMIT_EXCEEDED and NO_DATA_ON_PAGE both mark the list as having reached
                        // its end.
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

    /**
     * Decides the add-to-cart button text, whether buying is allowed (showBuyButton), the button
     * background and the quantity row, then wires the buttons. product is the shown product or
     * variation, while some checks read the screen's product from the view model. Each call
     * replaces the click listeners, so they capture this call's product and showBuyButton.
     * changeCartQuantity calls this again after each quantity change to redraw the row.
     */
    @SuppressLint("SetTextI18n")
    fun updateCartButton(product: Value) {

        binding.apply {
            // Each flag is true when its field is null or empty. All three true means the product
            // has no price at all.
            val regularPrice = product.regular_price.isNullOrEmpty()
            val price = product.price.isNullOrEmpty()
            val salePrice = product.sale_price.isNullOrEmpty()
            val showBuyButton : Boolean

            // A product without any price is buyable only when the screen's product from the view
            // model is external with a URL; the check does not look at the product passed in. In
            // every other case the label reads not available, and the button is hidden only for an
            // external product.
            if (regularPrice and price and salePrice) {

                rlCartCount.visibility = View.GONE
                if((viewModel as ProductDetailViewModel).product.type == "external" && (viewModel as ProductDetailViewModel).product.external_url.isNotEmpty()){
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
                // purchasable may arrive as a String, an Int or a Boolean. Only "1", 1 or true
                // count as purchasable; "true", 1.0, null or any other type count as not.
                val isPurchasable = when (val value = product.purchasable) {
                    is String -> value == "1"
                    is Int -> value == 1
                    is Boolean -> value
                    else -> false
                }

                // An external product with a URL shows its own button text, or the buy-product
                // string when it has none. An external product without a URL shows neither the
                // button nor the quantity row.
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
                    // The checks run in this order: missing status, a status other than publish,
                    // not purchasable, then stock. Any stock_status other than outofstock,
                    // including null, counts as in stock and allows adding.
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
                        if ((viewModel as ProductDetailViewModel).product.sold_individually) {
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
            // Made visible on every path. The disable-login setting then hides the whole button
            // group instead, and because its Boolean is force-unwrapped, the setting must be
            // present.
            acvAddCartBackground.visibility = View.VISIBLE
            val loginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
            if(loginDisabled!!){
                rlCartButtons.visibility = View.GONE
            }else{
                if(showBuyButton)
                    acvAddCartBackground.setBackgroundStyle(ThemeColors.buttonBackground(
                        ThemeColors.getEntry()))
                else {
                    // A single colour stop at position 1, angle 0 and type 1 styles the
                    // unavailable state. These values are written onto SectionBackground.Builder
                    // itself, not onto a new builder, so they stay there for any later build that
                    // does not set them.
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
            // A tap adds to the cart only when showBuyButton is true; otherwise it shows a message
            // that the product can't be bought.
            btnAddCart.setOnClickListener {
                if(showBuyButton)
                    addToCart(product)
                else
                    buildAlertMessageOk(getString(R.string.product_not_available_for_purchase))
            }
            // The minus area never changes a quantity. It shows one of two messages, depending on
            // whether the product is external with a URL.
            llSubtractQuantity.setOnClickListener {
                if(product.type == "external" && product.external_url.isNotEmpty())
                    buildAlertMessageOk(requireContext().getString(R.string.product_external_info))
                else{
                    buildAlertMessageOk(getString(R.string.product_soldb_individually))
                }
            }
            // The plus area opens the product's external URL in WebViewFragment; for any other
            // product a tap does nothing.
            llAddQuantity.setOnClickListener {
                if(product.type == "external" && product.external_url.isNotEmpty()){
                    navigateTo(WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", product.external_url)
                        }
                    })
                }
            }
            // The quantity row's + and − change the cart line by one; at 0 it is removed.
            ivIncrease.setOnClickListener { changeCartQuantity(product, 1) }
            ivDecrease.setOnClickListener { changeCartQuantity(product, -1) }
            // While the product has a cart line, the row with the line's quantity stands in for
            // the button.
            val line = cartLine(product)
            // When the product is buyable and already in the cart, the quantity row replaces the
            // button. Otherwise the visibility chosen above stays.
            if (showBuyButton && line != null) {
                btnAddCart.visibility = View.GONE
                rlCartCount.visibility = View.VISIBLE
            }
            // The field shows the cart line's quantity, or "1" when the product is not in the
            // cart. addToCart reads this text as the new line's quantity.
            tvProductQuantity.setText(line?.quantity ?: "1")
            // The search action sets a keyword search URL and a limit of 20 on the view model. The
            // local searchQuery shadows the field of the same name, which keeps its value.
            // Returning false leaves the action to the default handling as well.
            tvProductQuantity.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchQuery = tvProductQuantity.text.toString().trim()
                    var searchUrl = "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?keyword=$searchQuery"
                    if(isFeatured)
                        searchUrl += "&featured=true"
                    (viewModel as ProductDetailViewModel).apply {
                        queryParams = hashMapOf(
                            "limit" to 20
                        )
                        this.url = searchUrl
                    }
                }
                false
            }
        }
    }

    /**
     * Gives callers that hold only this fragment the activity-scoped DashboardViewModel.
     */
    fun getDashboardViewModel(): DashboardViewModel {
        return attributeViewModel
    }

    /**
     * Set when the review-rating setting is "yes". bindProduct reads it together with hasReviews.
     */
    var hasOptions = false

    /**
     * The store settings list read in onViewCreated and passed to NetworkUtils price formatting.
     * It is null when nothing was cached.
     */
    var settingsData: SettingsData? = null

    var variationsData: VariationsData? = null

    /**
     * The image pager's adapter, created in onViewCreated before the first bindProduct. Every
     * bindProduct replaces its images.
     */
    lateinit var adapter: ProductImageAdapter

    var searchQuery = ""

    /**
     * The first image's medium URL, or its src when medium is empty, from the last bindProduct
     * that had images. addToCart stores it as the cart line's image. A bind without images leaves
     * the older URL in place.
     */
    var imageUrl:String = ""

    val timeMillis: Long get() = System.currentTimeMillis()

    // Opens tapped links on a separate screen instead of inside the description view.
    inner class LinkWebViewClient : WebViewClient() {
        // Returning true for every request, null ones included, keeps the WebView itself from
        // loading anything. Only a non-null URL opens WebViewFragment, which receives it under
        // "url".
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null) {
                val url = request.url
                if (url != null) {
                    val fragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", url.toString())
                    fragment.arguments = bundle
                    navigateTo(fragment)
                }
            }
            return true
        }
    }

    /**
     * Binds the whole product: images, title, prices, discount badge, stock label, rating row,
     * descriptions, additional information, SKU and the cart button. bindProductValue redoes only
     * a variation's price, stock, cart button and description, so the title and images stay those
     * of the last full bind. Most empty fields hide their view, but an empty name leaves the
     * previous title text.
     */
    @SuppressLint("SetTextI18n")
    fun bindProduct(value: Value) {

        // A null image list becomes an empty one, so the pager empties instead of keeping the
        // earlier images.
        adapter.images = (value.images ?: ArrayList()).also { utils.AppLog.d("Adapter", "on list updated with list size " + it.size) }

        adapter.refresh()

        if(!value.images.isNullOrEmpty()) {
            // Example: a first image with medium "" and src "a.jpg" gives imageUrl "a.jpg".
            imageUrl = value.images[0].medium?.takeIf { it.isNotEmpty() } ?: value.images[0].src
            binding.ivEmptyProduct.visibility = View.GONE
        } else {
            binding.ivEmptyProduct.visibility = View.VISIBLE
        }
        // HTML entities in the name are decoded first, so "Tom &amp; Jerry" shows as "Tom &
        // Jerry". The title is set only when the translation callback runs.
        if (!value.name.isNullOrEmpty()) { val name = value.name; val cleaned = Html.fromHtml(name.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString(); AppUtils.translate(cleaned) { binding.tvProductTitle.text = it } }

        // getProductPrices returns a pair: left is struck through as the old price, and right is
        // shown as the current price.
        val (priceLeft, priceRight) = NetworkUtils.getProductPrices(value, defaultData)

        val strPriceLeft = NetworkUtils.formatPrice(priceLeft, settingsData, Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())
        val strPriceRight = NetworkUtils.formatPrice(priceRight, settingsData, Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())
        // The numeric value of the left price with the currency symbol considered. 0.0 means there
        // is no usable old price.
        val parsedPrice = NetworkUtils.getPriceValue(priceLeft, settingsData, Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())

        // The old price shows only when a left price exists, the product is on sale and that price
        // parses to a non-zero value; otherwise it is hidden.
        if (priceLeft.isNotEmpty() && value.on_sale && parsedPrice != 0.0) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.apply {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = strPriceLeft
            }
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        binding.tvNewPrice.text = strPriceRight

        if (value.on_sale) {
            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge == 1) {
                binding.cvDiscount.visibility = View.VISIBLE
                // toInt truncates the percentage, so 33.7 shows as "33 %".
                binding.tvDiscountPercentage.text = StringBuilder().append(value.ams_product_discount_percentage.toInt()).append(" %").toString()

                // Badge background: with no colour object, the plain hex setting is used; with an
                // object that lists colours, its first hex; with an empty list, the plain setting
                // again. The text colour follows the same rule, but it checks the background
                // object's list before reading the text colour object.
                val bgDiscountColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                    defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                } else {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex
                    } else {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                    }
                }

                val bgDiscountTextColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                    defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                } else {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex
                    } else {
                        defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                    }
                }

                // colorFromHex receives red as both fallback arguments for the background, and
                // white for the text.
                binding.cvDiscount.setCardBackgroundColor(ColorUtils.toColorInt(ThemeColors.colorFromHex(ThemeColors.red, ThemeColors.red, bgDiscountColor)))

                binding.tvDiscountPercentage.setTextColor(ColorUtils.toColorInt(ThemeColors.colorFromHex(ThemeColors.white, ThemeColors.white, bgDiscountTextColor)))
            } else {
                binding.cvDiscount.visibility = View.GONE
            }
        } else {
            binding.cvDiscount.visibility = View.GONE
        }

        val (stockText, inStock) = NetworkUtils.getStockStatus(requireContext(), value, searchQuery)

        // An empty stock text leaves the stock label as it was.
        if (!stockText.isNullOrEmpty()) {
            if (inStock) {
                showInStockLabel(stockText)
            } else {
                showOutOfStockLabel(stockText)
            }
        }

    // The rating row needs both review settings. The count text uses the singular only for exactly
    // 1: 1 gives "(1 review)", 0 gives "(0 review)" and 7 gives "(7 reviews)". The untranslated
    // text is set first and replaced when the translation returns.
    if (hasReviews && hasOptions) {
        binding.llReviewsRating.visibility = View.VISIBLE
        binding.tvAverageRating.text = value.average_rating?.let {
            ViewUtils.formatNumber(it, "%.1f").toDouble()
        }.toString()
        val text = if (value.rating_count > 1) "(${value.rating_count} reviews)" else "(${value.rating_count} review)"
        binding.tvReviews.text = text
        AppUtils.translate(text) { binding.tvReviews.text = it }
    } else {
        binding.llReviewsRating.visibility = View.GONE
    }

        // Without a short description its web view is hidden, and its divider is hidden too unless
        // the SKU row still needs it.
        if (value.short_description.isEmpty()) {
            binding.webShortDescription.visibility = View.GONE
            if (value.sku.isNullOrEmpty()) {
                binding.viewShortDescription.visibility = View.GONE
            }
        } else {
            loadHtmlDescription(binding.webShortDescription, value.short_description)
        }

        // The long description and its divider are shown or hidden together.
        if (value.description.length>0) {
            binding.webLongDescription.visibility = View.VISIBLE
            binding.viewLongDescription.visibility = View.VISIBLE
            loadHtmlDescription(binding.webLongDescription, value.description)
        } else {
            binding.webLongDescription.visibility = View.GONE
            binding.viewLongDescription.visibility = View.GONE
        }

        // Nothing here runs when the setting is null. Otherwise toInt() turns it into a number: 1
        // shows the attribute chips, and anything else hides the divider. With no attributes the
        // divider is hidden, and the compose view keeps whatever it showed before.
        defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.toInt()?.let { showAdditionalInformation ->
            if (showAdditionalInformation == 1) {
                if (!value.attributes.isNullOrEmpty()) {
                    binding.cvAdditionalInfo.setContent {
                        // setContent replaces the composed content, so each bind rebuilds the
                        // chips from the current attributes.
                        renderAttributes(value.attributes!!)
                    }
                } else {
                    binding.viewAdditionalInfo.visibility = View.GONE
                }
            } else {
                binding.viewAdditionalInfo.visibility = View.GONE
            }
        }

        if (value.sku.isNullOrEmpty()) {
            binding.clSku.visibility = View.GONE
        } else {
            binding.clSku.visibility = View.VISIBLE
            binding.tvSkuValue.text = value.sku
        }

        // The cart controls are updated for this same value, so a later tap adds the product just
        // bound.
        updateCartButton(value)
    }

    /* -------------------- STATE -------------------- */

    var isReady: Boolean = false
    /**
     * Read once when the fragment is constructed, unlike the getters above, so later theme changes
     * don't reach these values. colorPositive colours the in-stock label and surfaceColor the
     * out-of-stock label.
     */
    val accentColor1: Long = ThemeColors.accentColor1()
    val surfaceColor: Long = ThemeColors.surfaceColor()
    val colorPositive: Long = ThemeColors.colorPositive()
    /**
     * The hex colour placed into the font tags of the rewards message; highlightColorHex returns
     * it.
     */
    val rewardsColorHex: String = "#F67B6C"

    /* -------------------- UI BIND -------------------- */

    fun bindProductValue(value: Value) {

        // Binds a picked variation over the current screen: prices, stock label, cart button and
        // variation description. The title, images and badge stay from the last bindProduct.
        val price = NetworkUtils.getProductPrices(value, defaultData)

        val regularPrice = price.first
        val salePrice = price.second

        val regularAmount = NetworkUtils.getPriceValue(
            regularPrice,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                .toString()
        )

        // The sale flag comes from the screen's product in the view model, not from the variation.
        // matchVariations has just set that product's id to this variation's id.
        if (regularPrice.isNotEmpty() && (viewModel as ProductDetailViewModel).product.on_sale && regularAmount != 0.0) {
            binding.tvOldPrice.visibility = View.VISIBLE
            // This formatPrice overload takes a context instead of the settings list and currency
            // symbol that bindProduct passes.
            val oldPrice = NetworkUtils.formatPrice(requireContext(), regularPrice)
            binding.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOldPrice.text = oldPrice
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        binding.tvNewPrice.text =
            NetworkUtils.formatPrice(requireContext(), salePrice)

        val stockStatus = NetworkUtils.getStockStatus(
            requireContext(),
            value,
            searchQuery
        )

        val stockText = stockStatus.first
        val inStock = stockStatus.second
        // A null or empty stock text leaves tvQuantity unchanged from any earlier bind.
        if (!stockText.isNullOrEmpty()) {
            if (inStock) showInStockLabel(stockText)
            else showOutOfStockLabel(stockText)
        }

        updateCartButton(value)

        // The variation's description goes into a separate web view, so the product's long
        // description stays visible beside it.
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

    /**
     * Zero hides both the title-bar badge and the floating cart badge; any other count shows both
     * and sets their text. The count also goes to HomeActivity, so the host must be a HomeActivity
     * or the cast throws ClassCastException.
     */
    fun updateCartCount(count: Int) {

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

    /**
     * Opens another product. Without the web-view setting, the value is saved through ApiData and
     * a new ProductDetailFragment gets the id under product_id; that screen's onViewCreated reads
     * the saved product back through getProductDetails. With the setting at 1 and a non-empty
     * permalink, the permalink opens in WebViewFragment instead. Any other value falls back to the
     * native screen.
     */
    fun openVariant(value: Value, productId: Int) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The setting is read here and again inside the else branch, each time through
        // getDefaultData.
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

        // Offline, a translated toast is shown and no request is sent. When the isLoggedIn
        // preference is false, the login screen opens. Otherwise the request is sent with the
        // stored access token, which is an empty string when none is stored.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            AppUtils.translate(getString(R.string.network_offline)
                ) {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            return
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val loginData = ApiData.instance!!.getLoginData(requireContext())
        val token = loginData?.access_token ?: ""
        val isLoggedIn = requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)

        if (!isLoggedIn) {
            navigateTo(LoginFragment())
            return
        }

        // The addToWishlistResponse observer hides this progress bar again and updates the hearts.
        // The endpoint comes from AppConfig.defaultData, not from this fragment's defaultData.
        binding.progressBar.visibility = View.VISIBLE
        (viewModel as ProductDetailViewModel).addWishlistItem(
            token = "Bearer $token",
            addWishList = AddWishList(id),
            endPoint = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
            callback = onResult
        )
    }

    /**
     * Scans the cached settings for the stock-format entry. The last matching entry wins, and a
     * missing list or entry gives "". The context is returned alongside it.
     */
    override fun getStockFormat(): Pair<String, Context> {

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        var stockFormat = ""

        ApiData.instance!!.getSettingsData(requireContext())?.let {
            for (i in it.indices) {
                if (it[i].id == "woocommerce_stock_format")
                    stockFormat = it[i].value.toString()
            }
        }
        return Pair(stockFormat, requireContext())
    }

    /**
     * Sets the related section's height from its item count. One to four items get 350 raw pixels
     * each, so 3 items give 1050 px. Any other count, including 0 and null, gets 700 dp converted
     * with the display metrics, for example 1400 px at density 2.
     */
    fun adjustRelatedLayoutHeight(list: List<Value>?) {
        var linearLayout = binding.llRelatedProducts.getLayoutParams()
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

    /* -------------------- STOCK LABEL -------------------- */

    fun showInStockLabel(raw: String) {
        // showInStockLabel and showOutOfStockLabel both write tvQuantity, the stock label, and differ only in text colour.
        // Empty text hides the label but is still assigned.
        binding.tvQuantity.apply {
            if (raw.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            AppUtils.translate(raw) {
                text = it
            }
            // addToCart decides whether a cart line is in stock by comparing this text colour with
            // R.color.in_stock, so the flag is true only when colorPositive equals that resource
            // colour.
            setTextColor(colorPositive.toColorInt())
        }
    }

    fun showOutOfStockLabel(raw: String) {
        binding.tvQuantity.apply {
            if (raw.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            AppUtils.translate(raw) {
                text = it
            }
            setTextColor(surfaceColor.toColorInt())
        }
    }

    /* -------------------- SHIMMER -------------------- */

    fun showShimmer() {
        // Hides the page and shows a placeholder composable drawn with the theme's surface,
        // background and border colours, which are read once here. The productDetailsResponse
        // observer and the variations setup callback hide it again.
        binding.nestedScrollView.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE

        val surface = ThemeColors.surface()
        val background = ThemeColors.backgroundColor()
        val border = ThemeColors.borderColor()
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
        // The write-a-review row: opens the review form for the shown product.
        val id = (viewModel as ProductDetailViewModel).ownId
        navigateTo(NewReviewFragment().apply {
            arguments = Bundle().apply { putString("product_id", id.toString()) }
        })
    }

    /**
     * Returns the activity's Application. requireActivity throws when the fragment is not
     * attached.
     */
    override fun getAppContext(): Application = requireActivity().application

    /**
     * The base class's setTitleBarLeftButton handles the left title-bar button. The floating back
     * button uses the same path with BACK.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(button, this)
    }
    // Builds the product detail view binding: looks up each view of the inflated layout in turn
    // and fails with a missing-view error when one of them is absent.
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MainTabsBinding {
        // Inflated without attaching to the parent; the root returned in the binding is what the
        // fragment shows.
        val rootView = inflater.inflate(R.layout.fragment_product_details, parent, false)
        
        // Resolve the views of the inflated layout
        val acv_add_cart_background = ViewBindings.findChildViewById(rootView, R.id.acv_add_cart_background) as AmsComposeView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.acv_add_cart_background)}")
        val ams_title_bar = ViewBindings.findChildViewById(rootView, R.id.ams_title_bar) as AMSTitleBar? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ams_title_bar)}")
        // bottom_view is looked up as a plain View and cast to ConstraintLayout when
        // BottomViewBinding is built, so the included layout's root must be of that type.
        val bottom_view = ViewBindings.findChildViewById<View>(rootView, R.id.bottom_view) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.bottom_view)}")
        
        // These views are looked up under bottom_view, not under the fragment root, so an id
        // repeated elsewhere in the layout doesn't match here.
        val btn_continue = ViewBindings.findChildViewById(bottom_view, R.id.btn_continue) as AMSButtonView? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.btn_continue)}")
        // The result is not kept. The lookup only makes a missing cl_image fail at this point.
        ViewBindings.findChildViewById(bottom_view, R.id.cl_image) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.cl_image)}")
        val cl_main = ViewBindings.findChildViewById(bottom_view, R.id.cl_main) as ConstraintLayout? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.cl_main)}")
        val iv_close = ViewBindings.findChildViewById(bottom_view, R.id.iv_close) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.iv_close)}")
        val tv_message = ViewBindings.findChildViewById(bottom_view, R.id.tv_message) as TextView? ?: throw NullPointerException("Missing required view with ID: ${bottom_view.resources.getResourceName(R.id.tv_message)}")
        
        val bottomViewBinding = BottomViewBinding(
            bottom_view as ConstraintLayout,
            btn_continue, cl_main, iv_close, tv_message
        )

        val btn_add_cart = ViewBindings.findChildViewById(rootView, R.id.btn_add_cart) as Button? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.btn_add_cart)}")
        // Like cl_image, the lookups for btn_in_app, cl_details_parent, the three product image
        // views, ll_additional_info, its container, tv_free_plan and tv_in_app only check that the
        // view exists; none of them is passed to the binding.
        ViewBindings.findChildViewById(rootView, R.id.btn_in_app) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.btn_in_app)}")
        val cl_back = ViewBindings.findChildViewById(rootView, R.id.cl_back) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_back)}")
        val cl_cart = ViewBindings.findChildViewById(rootView, R.id.cl_cart) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_cart)}")
        ViewBindings.findChildViewById(rootView, R.id.cl_details_parent) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_details_parent)}")
        val cl_share = ViewBindings.findChildViewById(rootView, R.id.cl_share) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_share)}")
        val cl_sku = ViewBindings.findChildViewById(rootView, R.id.cl_sku) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_sku)}")
        val cl_wishlist = ViewBindings.findChildViewById(rootView, R.id.cl_wishlist) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cl_wishlist)}")
        val cv_additional_info = ViewBindings.findChildViewById(rootView, R.id.cv_additional_info) as ComposeView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cv_additional_info)}")
        val cv_discount = ViewBindings.findChildViewById(rootView, R.id.cv_discount) as CardView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.cv_discount)}")
        val iv_add_quantity = ViewBindings.findChildViewById(rootView, R.id.iv_add_quantity) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_add_quantity)}")
        val iv_back = ViewBindings.findChildViewById(rootView, R.id.iv_back) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_back)}")
        val iv_cart = ViewBindings.findChildViewById(rootView, R.id.iv_cart) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_cart)}")
        val iv_empty_details = ViewBindings.findChildViewById(rootView, R.id.iv_empty_details) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_empty_details)}")
        val iv_empty_product = ViewBindings.findChildViewById(rootView, R.id.iv_empty_product) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_empty_product)}")
        val iv_more_reviews = ViewBindings.findChildViewById(rootView, R.id.iv_more_reviews) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_more_reviews)}")
        val iv_no_internet = ViewBindings.findChildViewById(rootView, R.id.iv_no_internet) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_no_internet)}")
        ViewBindings.findChildViewById(rootView, R.id.iv_product_image_1) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_product_image_1)}")
        ViewBindings.findChildViewById(rootView, R.id.iv_product_image_2) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_product_image_2)}")
        ViewBindings.findChildViewById(rootView, R.id.iv_product_image_3) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_product_image_3)}")
        val iv_rewards = ViewBindings.findChildViewById(rootView, R.id.iv_rewards) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_rewards)}")
        val iv_share = ViewBindings.findChildViewById(rootView, R.id.iv_share) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_share)}")
        val iv_subtract_quantity = ViewBindings.findChildViewById(rootView, R.id.iv_subtract_quantity) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_subtract_quantity)}")
        val iv_wishlist = ViewBindings.findChildViewById(rootView, R.id.iv_wishlist) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.iv_wishlist)}")
        val ll_ad_bottom = ViewBindings.findChildViewById(rootView, R.id.ll_ad_bottom) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_ad_bottom)}")
        val ll_ad_top = ViewBindings.findChildViewById(rootView, R.id.ll_ad_top) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_ad_top)}")
        val ll_add_quantity = ViewBindings.findChildViewById(rootView, R.id.ll_add_quantity) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_add_quantity)}")
        ViewBindings.findChildViewById(rootView, R.id.ll_additional_info) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_additional_info)}")
        ViewBindings.findChildViewById(rootView, R.id.ll_additional_info_container) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_additional_info_container)}")
        val ll_related_products = ViewBindings.findChildViewById(rootView, R.id.ll_related_products) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_related_products)}")
        val ll_reviews = ViewBindings.findChildViewById(rootView, R.id.ll_reviews) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_reviews)}")
        val ll_reviews_rating = ViewBindings.findChildViewById(rootView, R.id.ll_reviews_rating) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_reviews_rating)}")
        val ll_rewards = ViewBindings.findChildViewById(rootView, R.id.ll_rewards) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_rewards)}")
        val ll_subtract_quantity = ViewBindings.findChildViewById(rootView, R.id.ll_subtract_quantity) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_subtract_quantity)}")
        val ll_write_review = ViewBindings.findChildViewById(rootView, R.id.ll_write_review) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.ll_write_review)}")
        val nested_scroll_view = ViewBindings.findChildViewById(rootView, R.id.nested_scroll_view) as NestedScrollView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.nested_scroll_view)}")
        // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
        val rootLayout = rootView as FrameLayout
        val products_view = ViewBindings.findChildViewById(rootView, R.id.products_view) as AMSPostListView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.products_view)}")
        val progress_bar = ViewBindings.findChildViewById(rootView, R.id.progress_bar) as ProgressBar? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.progress_bar)}")
        val rb_product_rating = ViewBindings.findChildViewById(rootView, R.id.rb_product_rating) as RatingBar? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rb_product_rating)}")
        val rl_cart_buttons = ViewBindings.findChildViewById(rootView, R.id.rl_cart_buttons) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_cart_buttons)}")
        val rl_cart_count = ViewBindings.findChildViewById(rootView, R.id.rl_cart_count) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_cart_count)}")
        val rl_free_plan = ViewBindings.findChildViewById(rootView, R.id.rl_free_plan) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_free_plan)}")
        val rl_main_product_image = ViewBindings.findChildViewById(rootView, R.id.rl_main_product_image) as RelativeLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rl_main_product_image)}")
        val rv_related_products = ViewBindings.findChildViewById(rootView, R.id.rv_related_products) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rv_related_products)}")
        val rv_reviews = ViewBindings.findChildViewById(rootView, R.id.rv_reviews) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rv_reviews)}")
        val rv_variations = ViewBindings.findChildViewById(rootView, R.id.rv_variations) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.rv_variations)}")
        val shimmer_compose_view = ViewBindings.findChildViewById(rootView, R.id.shimmer_compose_view) as ComposeView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.shimmer_compose_view)}")
        val swipe_refresh = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh) as SwipeRefreshLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.swipe_refresh)}")
        val tab_layout = ViewBindings.findChildViewById(rootView, R.id.tab_layout) as TabLayout? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tab_layout)}")
        val tv_cart_count = ViewBindings.findChildViewById(rootView, R.id.tv_cart_count) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_cart_count)}")
        val tv_customer_reviews = ViewBindings.findChildViewById(rootView, R.id.tv_customer_reviews) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_customer_reviews)}")
        val tv_discount_percentage = ViewBindings.findChildViewById(rootView, R.id.tv_discount_percentage) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_discount_percentage)}")
        ViewBindings.findChildViewById(rootView, R.id.tv_free_plan) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_free_plan)}")
        ViewBindings.findChildViewById(rootView, R.id.tv_in_app) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_in_app)}")
        val tv_new_price = ViewBindings.findChildViewById(rootView, R.id.tv_new_price) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_new_price)}")
        val tv_old_price = ViewBindings.findChildViewById(rootView, R.id.tv_old_price) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_old_price)}")
        val tv_product_quantity = ViewBindings.findChildViewById(rootView, R.id.tv_product_quantity) as EditText? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_product_quantity)}")
        val tv_product_title = ViewBindings.findChildViewById(rootView, R.id.tv_product_title) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_product_title)}")
        val tv_quantity = ViewBindings.findChildViewById(rootView, R.id.tv_quantity) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_quantity)}")
        val tv_rating = ViewBindings.findChildViewById(rootView, R.id.tv_rating) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_rating)}")
        val tv_reviews = ViewBindings.findChildViewById(rootView, R.id.tv_reviews) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_reviews)}")
        val tv_rewards = ViewBindings.findChildViewById(rootView, R.id.tv_rewards) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_rewards)}")
        val tv_sku_label = ViewBindings.findChildViewById(rootView, R.id.tv_sku_label) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_sku_label)}")
        val tv_sku_value = ViewBindings.findChildViewById(rootView, R.id.tv_sku_value) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_sku_value)}")
        val tv_total_rating = ViewBindings.findChildViewById(rootView, R.id.tv_total_rating) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_total_rating)}")
        val tv_write_review = ViewBindings.findChildViewById(rootView, R.id.tv_write_review) as TextView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.tv_write_review)}")
        val view_additional_info = ViewBindings.findChildViewById<View>(rootView, R.id.view_additional_info) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_additional_info)}")
        val view_long_description = ViewBindings.findChildViewById<View>(rootView, R.id.view_long_description) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_long_description)}")
        val view_pager = ViewBindings.findChildViewById(rootView, R.id.view_pager) as ViewPager2? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_pager)}")
        val view_product_images = ViewBindings.findChildViewById<View>(rootView, R.id.view_product_images) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_product_images)}")
        val view_related_products = ViewBindings.findChildViewById<View>(rootView, R.id.view_related_products) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_related_products)}")
        val view_reviews = ViewBindings.findChildViewById<View>(rootView, R.id.view_reviews) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_reviews)}")
        val view_rewards = ViewBindings.findChildViewById<View>(rootView, R.id.view_rewards) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_rewards)}")
        val view_short_description = ViewBindings.findChildViewById<View>(rootView, R.id.view_short_description) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_short_description)}")
        val view_variable_description = ViewBindings.findChildViewById<View>(rootView, R.id.view_variable_description) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_variable_description)}")
        val view_variations = ViewBindings.findChildViewById<View>(rootView, R.id.view_variations) ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.view_variations)}")
        val web_long_description = ViewBindings.findChildViewById(rootView, R.id.web_long_description) as WebView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.web_long_description)}")
        val web_short_description = ViewBindings.findChildViewById(rootView, R.id.web_short_description) as WebView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.web_short_description)}")
        val web_variable_description = ViewBindings.findChildViewById(rootView, R.id.web_variable_description) as WebView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.web_variable_description)}")

        // The arguments are positional, so they must follow MainTabsBinding's constructor order.
        // rootLayout fills both the first parameter and the one after nested_scroll_view.
        return MainTabsBinding(
            rootLayout,
            acv_add_cart_background,
            ams_title_bar,
            bottomViewBinding,
            btn_add_cart,
            cl_back,
            cl_cart,
            cl_share,
            cl_sku,
            cl_wishlist,
            cv_additional_info,
            cv_discount,
            iv_add_quantity,
            iv_back,
            iv_cart,
            iv_empty_details,
            iv_empty_product,
            iv_more_reviews,
            iv_no_internet,
            iv_rewards,
            iv_share,
            iv_subtract_quantity,
            iv_wishlist,
            ll_ad_bottom,
            ll_ad_top,
            ll_add_quantity,
            ll_related_products,
            ll_reviews,
            ll_reviews_rating,
            ll_rewards,
            ll_subtract_quantity,
            ll_write_review,
            nested_scroll_view,
            rootLayout,
            products_view,
            progress_bar,
            rb_product_rating,
            rl_cart_buttons,
            rl_cart_count,
            rl_free_plan,
            rl_main_product_image,
            rv_related_products,
            rv_reviews,
            rv_variations,
            shimmer_compose_view,
            swipe_refresh,
            tab_layout,
            tv_cart_count,
            tv_customer_reviews,
            tv_discount_percentage,
            tv_new_price,
            tv_old_price,
            tv_product_quantity,
            tv_product_title,
            tv_quantity,
            tv_rating,
            tv_reviews,
            tv_rewards,
            tv_sku_label,
            tv_sku_value,
            tv_total_rating,
            tv_write_review,
            view_additional_info,
            view_long_description,
            view_pager,
            view_product_images,
            view_related_products,
            view_reviews,
            view_rewards,
            view_short_description,
            view_variable_description,
            view_variations,
            web_long_description,
            web_short_description,
            web_variable_description
        )
    }

    /**
     * Builds the API service from serviceLocator through ServiceLocator.create and returns it
     * wrapped in a ProductDetailsRepository.
     */
    override fun createRepository(): BaseRepository {
        val apiService = ServiceLocator.create(serviceLocator)
        return ProductDetailsRepository(apiService)

    }

    override fun getViewModelClass(): Class<ProductDetailViewModel> {
        return ProductDetailViewModel::class.java
    }

    override fun onTextChanged(textValue: String) {

    }

    override fun onSearchClick() {

    }

    override fun onTitleClick() {

    }

    override fun onNetworkChanged(isConnected: Boolean) {

    }

    /**
     * Back online, the page shows again and the product is reloaded: by the product_id argument
     * when isReady is true, otherwise by the id of the product cached in ApiData. The header is
     * then chosen. If any part of the main image is on screen, the floating cart and wishlist
     * buttons replace the title bar. Otherwise the title bar returns with a status height of 100
     * and the floating buttons hide.
     */
    override fun onNetworkAvailable() {
        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE
            if(isReady){
                arguments?.let {
                    loadProductDetails(it.getInt("product_id", 0))
                }
            }else{
                if(ApiData.instance==null) ApiData.instance =
                    ApiData()
                // The first element of the cached product pair must be a Value, or the cast
                // throws.
                loadProductDetails((ApiData.instance!!.getProductDetails().first as Value).id)

            }

            val rect = Rect()
            // getLocalVisibleRect returns true when at least part of the view is visible.
            if (binding.rlMainProductImage.getLocalVisibleRect(rect)) {
                binding.titleBar.setStatusHeight(0F)
                binding.titleBar.setBarVisibility(
                    View.GONE)
                binding.clCart.visibility = View.VISIBLE
                // The floating heart needs both the global wishlist switch and the detail-page
                // setting.
                val showWishlist = (NetworkUtils.isWishlistEnabled && ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
                ViewUtils.setVisible(binding.clWishlist, showWishlist)
            } else {
                binding.clCart.visibility = View.GONE
                binding.clBack.visibility = View.GONE
                binding.clWishlist.visibility = View.GONE
                binding.titleBar.setStatusHeight(100F)
                binding.titleBar.setBarVisibility(View.VISIBLE)
            }

    }

    /**
     * Offline, the no-internet image shows, the page and floating buttons hide, and the title bar
     * comes back. When isReady is true, the left button is MENU if HomeActivity's menu is enabled
     * and NONE otherwise; when isReady is false, it is BACK.
     */
    override fun onNetworkLost() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.clCart.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.clWishlist.visibility = View.GONE

        binding.titleBar.setStatusHeight(100F)
        binding.titleBar.setBarVisibility(View.VISIBLE)
        if(isReady){
            // The host must be a HomeActivity for this cast to succeed.
            if((requireActivity() as HomeActivity).isMenuEnabled()) {
                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            }else{
                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
        }else {
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        }

    }
    /**
     * Registers a back handler owned by this fragment, so the dispatcher uses it only while the
     * fragment is started and drops it when the fragment is destroyed. Inside HomeActivity the
     * fragment is removed through removeFragment; in any other host the fragment back stack is
     * popped. Failures, such as no attached activity, are printed and the press stays consumed. If
     * activity is null here, no handler is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this,object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if(requireActivity() is HomeActivity ) {
                        (requireActivity() as HomeActivity).removeFragment(this@ProductDetailFragment)
                    } else{
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    /**
     * Each successful related answer is appended here; nothing in this class clears it.
     */
    val relatedProductsList = ArrayList<Value>()
    lateinit var reviewsAdapter: BindingListAdapter<Attribute>
    /**
     * Gives the getter the JVM name dashboardViewModelValue, because the default name
     * getDashboardViewModel would clash with the explicit getDashboardViewModel() function. Both
     * return the same activity-scoped instance.
     */
    @get:JvmName("dashboardViewModelValue")
    val dashboardViewModel by activityViewModels<DashboardViewModel>()
    val cartViewModel by activityViewModels<CartSummaryViewModel>()
    /**
     * The variation whose options are preselected when the variations arrive. It is the product's
     * default variation when the screen shows a parent or a product without a parent, and the
     * shown variation itself when the screen was opened on a variation.
     */
    var associatedProductId = 0
    /**
     * Turned on by the enable-reviews setting. It controls the reviews block and whether the
     * review request is sent on creation.
     */
    var reviewsEnabled = false
    var stockFormat = ""
    /**
     * True when the review-rating setting is "yes"; it is copied into each related item as
     * showRatings.
     */
    var reviewsReviewRating = false
    /**
     * True when the setting for redirecting to the cart after adding is "yes".
     */
    var redirectToCartAfterAddingTOCart = false
    /**
     * Set true when the details of a variable product arrive and the variations request is
     * started.
     */
    var variationsLoaded = false
    var productStatus = ""
    /**
     * The points figure last put into the rewards message.
     */
    var rewardPoints = 0
    var currentProductCartQuantity = 0
    /**
     * A local mirror of whether the saved wishlist holds this product. onRightButtonClick reads it
     * to choose between adding and removing.
     */
    var isProductInWishlist = false
    /**
     * Read from the fromBottom argument. When true, the title bar's left button becomes MENU or
     * NONE.
     */
    var fromBottom = false
    /**
     * Theme-derived colours, read again on each access. The secondary text, divider and tertiary
     * colours reuse the secondary and border colours.
     */
    val primaryTextColor: Color get() = ThemeColors.textColor(ThemeColors.textType, ThemeColors.textType, null, null)
    val secondaryTextColor: Color get() = ThemeColors.secondaryColor
    val tertiaryTextColor: Color get() = ThemeColors.borderColor()
    val dividerColor: Color get() = ThemeColors.borderColor()
    val secondaryAccentColor: Color get() = ThemeColors.secondaryColor
    val highlightColorHex: String get() = rewardsColorHex
    val highlightColor: Color get() = ThemeColors.primaryColor
    val textStyle = TextStyle()

    /**
     * Set on all three description web views. Every link opens in WebViewFragment and true is
     * returned, so the description itself never navigates away. A request without a URL is ignored
     * but still consumed.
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
    /**
     * Sets up the whole screen in this order: cached defaults and settings, theme colours, header
     * and ads, the image pager, a first bind of the cached product, title-bar state, settings
     * flags, fresh requests for details, reviews, related products and rewards, and finally the
     * observers that bind each answer. The observers are tied to viewLifecycleOwner, so a rebuilt
     * view registers them again and an old view's observers go away with it.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ApiData.instance is created when it is still null, and defaultData is set here, before
        // any bind can read it.
        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
        settingsData = ApiData.instance!!.getSettingsData(requireContext())

        //set header backgroundColor
        binding.rlHeader.setBackgroundColor(backgroundColor.toArgb())
        // Titles, prices, dividers and icons take their colours from the theme getters. The stock
        // label's colour set here is replaced by whichever stock label is shown later.
        binding.tvProductTitle.setTextColor(primaryTextColor.toArgb())
        binding.tvDescriptionTitle.setTextColor(secondaryTextColor.toArgb())
        binding.tvReviewsTitle.setTextColor(secondaryTextColor.toArgb())
        binding.tvNewPrice.setTextColor(primaryTextColor.toArgb())
        binding.tvOldPrice.setTextColor(tertiaryTextColor.toArgb())
        binding.viewDescription.setBackgroundColor(dividerColor.toArgb())
        binding.tvRewardsMessage.setTextColor(tertiaryTextColor.toArgb())
        binding.tvQuantity.setTextColor(tertiaryTextColor.toArgb())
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

        val addBtnBgColorObject = ThemeColors.getEntry()?.colors
        val addBtnBgColor = addBtnBgColorObject?.get(0)

        // The add button's text colour comes from the first colour of the theme's button entry;
        // colorFromHex gets the primary colour as both fallback arguments. The entry's colour list
        // must hold at least one item for get(0).
        val btnBgColor = ThemeColors.colorFromHex(ThemeColors.primaryColor, ThemeColors.primaryColor, addBtnBgColor?.hex).toArgb()
        val btnImgColor = ThemeColors.primaryColor.toArgb()
        binding.btnAddCart.setTextColor(btnBgColor)
        binding.ivIncrease.setColorFilter(btnImgColor)
        binding.ivDecrease.setColorFilter(btnImgColor)
        binding.tvQuantity.setTextColor(btnImgColor)

        binding.ivAddCartIcon.setImageResource(R.drawable.ic_add_cart)

        //headerCardBackground
        binding.clBack.setCardBackgroundColor(backgroundColor.toArgb())
        binding.clCart.setCardBackgroundColor(backgroundColor.toArgb())
        binding.clCart.cardElevation = 0.0f
        binding.clCart.radius=100.0f
        binding.clWishlist.setCardBackgroundColor(backgroundColor.toArgb())
        binding.cvShare.setCardBackgroundColor(backgroundColor.toArgb())

        //modify cart color of icons
        binding.ivBack.setColorFilter(primaryTextColor.toArgb())
        binding.ivCart.setColorFilter(primaryTextColor.toArgb())
        binding.ivShare.setColorFilter(primaryTextColor.toArgb())
        binding.ivCartIcon.setImageResource(R.drawable.ic_cart)

        // One drawable object backs both bordered rows, so a change to it shows on both: a 4 px
        // stroke, a 20 px corner radius and a transparent fill.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE

            setStroke(4, borderColor.toArgb())
            setColor(android.graphics.Color.TRANSPARENT)
            cornerRadius = 20f
        }

// Apply to both layouts
        binding.llRewards.background = drawable
        binding.llWriteReview.background = drawable

        val whiteLabelStatus = defaultData.theme?.subscription_add_ons?.white_label_feature?.status
        // A status of 0 shows the powered-by row; null or any other status hides it.
        if (whiteLabelStatus == 0) {
            binding.rlPoweredBy.visibility = View.VISIBLE
        }else{
            binding.rlPoweredBy.visibility = View.GONE
        }
        // Opens WebViewFragment without arguments, so no url is passed to it.
        binding.rlPoweredBy.setOnClickListener {
            navigateTo(WebViewFragment())
        }

        val implementation_version = defaultData.theme?.app_monetization?.implementation_version
        // Ads load here only when implementation_version is set and is not "1". The empty or "1"
        // case is read further down.
        if (!implementation_version.isNullOrEmpty() && implementation_version != "1") {
            val adLoader = AdLoader(requireActivity())
            adLoader.loadAds(requireActivity(), defaultData, "product_details", binding.llAdTop, binding.llAdBottom)
        }

        // The cart badge is recounted once after 2000 ms, besides the immediate count and the
        // cartCount observer, while the screen's view lives.
        viewLifecycleOwner.lifecycleScope.launch {
            kotlinx.coroutines.delay(2000)
            updateCartCount(countCartItems())
        }

        val disableLoginSignupModule = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module

        val isDisableLoginSignupModule = disableLoginSignupModule?.let {
            it == 1
        }

        // The disable-login setting must be present, because its Boolean is force-unwrapped. When
        // login is disabled, both cart controls hide. Otherwise the button shows and the quantity
        // row stays hidden until updateCartButton decides.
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
                // An image tap opens the gallery when show_images_in_gallery is null or 1, and
                // does nothing for other values. The tapped position and the images are put on the
                // activity-scoped DashboardViewModel before navigating, where GalleryFragment can
                // read them.
                dashboardViewModel.imageModel.value = ProductDetailsImageModel(position, images)
                navigateTo(GalleryFragment())
            } else if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == 1) {
                dashboardViewModel.imageModel.value = ProductDetailsImageModel(position, images)
                navigateTo(GalleryFragment())
            }
        }

        // The pager shows whatever bindProduct puts into adapter.images.
        binding.viewPager.adapter = adapter

        // The tab configuration lambda is empty, so each pager page gets a tab without text.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
        }.attach()

        // The floating back and cart buttons go through the same handlers as the title-bar
        // buttons.
        binding.clBack.setOnClickListener {
            onLeftButtonClick(AMSTitleBar.LeftButton.BACK)
        }

        binding.clCart.setOnClickListener {
            onRightButtonClick(AMSTitleBar.RightButton.CART)
        }

        // Any exception in this block, for example when the cached pair's first element is not a
        // Value, moves control to the catch branch, which loads the product by its argument id
        // instead.
        try {
            if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
            val productsModel = ApiData.instance!!.getProductDetails()
            // A view built again keeps the product (and variation) it showed; the cache is the
            // product opened last, which may be another one.
            viewModel.productData = viewModel.productData ?: productsModel.first as Value
            // The second element of the cached pair is kept as the image string.
            viewModel.productDetailsImages = productsModel.second as String?
            binding.clWishlist.visibility = if (NetworkUtils.isWishlistEnabled && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) View.VISIBLE else View.GONE

            if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
            // The heart states follow the saved wishlist ids, compared with ownId as text.
            if (ApiData.instance!!.getWishListModels(requireContext())
                    .contains(viewModel.ownId.toString())
            ) {
                isProductInWishlist = true
                updateHeartIcon(true)
            } else {
                isProductInWishlist = false
                updateHeartIcon(false)
            }
            updateWishlistIcon(isProductInWishlist)
            // The first bind, from cached data. It runs before the settings loop below sets
            // hasReviews and hasOptions.
            bindProduct(viewModel.product)

            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

            // The page stays visible if productData was set before the failure. Online with
            // arguments, the shimmer shows while the product is loaded by product_id, which is 0
            // when missing. Offline, only the no-internet image shows.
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
        // The title bar starts hidden with no status height, and the floating buttons over the
        // image stand in for it. onNetworkAvailable swaps them according to whether the image is
        // visible.
        ams.setStatusHeight(0f)
        ams.setBarVisibility(View.GONE)
        ams.setTitleBarListener(this)
        if (arguments != null) {
            try {
                // Only a true fromBottom changes the left button here.
                if (arguments.containsKey("fromBottom")) {
                    this@ProductDetailFragment.fromBottom = arguments.getBoolean("fromBottom")
                    if (this@ProductDetailFragment.fromBottom) {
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

        // Reads the settings list once per view: reviews on, review rating, stock format,
        // write-review visibility, and redirect after adding to cart. The reviews flags can only
        // be turned on here. Other entries are assigned each time they appear, so the last
        // duplicate wins.
        if (settingsData != null) {

            for (settingsDataItem in settingsData!!) {
                if (settingsDataItem.id == "woocommerce_enable_reviews") {
                    val value = settingsDataItem.value
                    if (value is String && value == "yes") {
                        reviewsEnabled = true
                        hasReviews = true
                    }
                }
                if (settingsDataItem.id == "woocommerce_enable_review_rating") {
                    reviewsReviewRating = settingsDataItem.value is String && settingsDataItem.value == "yes"
                    hasOptions = reviewsReviewRating
                }
                if (settingsDataItem.id == "woocommerce_stock_format") {
                    if (settingsDataItem.value is String) {
                        stockFormat = settingsDataItem.value as String
                    }
                }
                if (settingsDataItem.id == "woocommerce_review_rating_verification_required") {
                    if (settingsDataItem.value is String) {
                        val llWriteReview = binding.llWriteReview
                        // "no" shows the write-review row and any other String hides it; a
                        // non-String value leaves the row as it is.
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

        val baseLinearReviewLayout = binding.llReviews
        // The reviews block and its divider follow the enable-reviews setting. The reviewsResponse
        // observer may still hide them when the request fails.
        baseLinearReviewLayout.setVisible(reviewsEnabled)

        val baseReviewDivider = binding.viewReviews
        baseReviewDivider.setVisible(reviewsEnabled)

        if (viewModel.productData != null) {
            // The product is loaded anew below, so a view built again does not take the last
            // result a second time.
            viewModel.productDetailsResponse.value = null
            // Runs only when a product is available, from the cache or from the view model.
            if (reviewsEnabled) {
                loadProductReviews(viewModel.ownId)
            }

            // The cart button of a variable product is hidden again after bindProduct showed it,
            // until updateCartButton runs for a bound variation.
            if (viewModel.product.type == "variable") {
                binding.btnAddCart.visibility = View.GONE
                binding.acvAddCartBackground.visibility = View.GONE
            }

            // parent_id picks what to load. With 0 or null, the screen shows a parent or simple
            // product: its own id is loaded and its default variation is preselected. With any
            // other value, the screen shows a variation: the parent is loaded and this variation
            // is preselected. Example: variation 57 of parent 50 loads 50, and when 50's
            // variations arrive, 57's options are picked.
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

            defaultData.let { data ->
                val showRelatedProducts = data.theme?.app_settings?.product_settings?.show_related_products_bool

                // A null setting leaves the related section as it is. A value that passes isTrue()
                // loads related products, either as the paginated category list ("featured" asks
                // for featured products only) or, when the filter is empty or "default", as
                // related_ids. Other values hide both views.
                if (showRelatedProducts != null) {
                    val boolVal = showRelatedProducts.toInt()

                    if (boolVal.isTrue()) {
                        val filterRelatedProducts = data.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page

                        if (!filterRelatedProducts.isNullOrEmpty() && filterRelatedProducts != "default") {

                            logDebug("Related Products: Load Paginated related products---------------")
                            loadProductList(data.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page == "featured")
                        } else {

                            logDebug("Related Products: Load normal related products---------------")
                            loadRelatedProducts(viewModel.product.related_ids)
                        }
                    } else {
                        binding.productsView.visibility = View.GONE
                        binding.rvRelatedProducts.visibility = View.GONE
                    }
                }
            }
        }

        // The spinner stops at once and the product is reloaded by viewModel.product.id, which
        // holds the variation's id after a chip pick.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            loadProductDetails(viewModel.product.id)
        }

        // Rewards features run only when the active plugins list contains the points-and-rewards
        // plugin path.
        val isRewardsEnable =
            defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }
        if (isRewardsEnable) {
            fetchPrSettings()
            // Only a signed-in customer has a profile to load.
            if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false))
                loadUserProfile()
        }

        binding.llWriteReview.setOnClickListener {
            onPageReselected()
        }
        // The reviews heading opens every review of the product.
        binding.tvReviewsTitle.setOnClickListener {
            navigateTo(AllReviewsFragment().also { it.arguments = Bundle().apply { putInt("product_id", (viewModel as ProductDetailViewModel).ownId) } })
        }
        // Runs after the fromBottom handling above.
        ams.setLeftButton(AMSTitleBar.LeftButton.BACK)

        // The heart comes before the cart, and it is added only when wishlists are enabled both
        // globally and on the detail page.
        val listItemTypes = ArrayList<AMSTitleBar.RightButton>()
        if (NetworkUtils.isWishlistEnabled && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1) {
            listItemTypes.add(AMSTitleBar.RightButton.WISH)
        }
        listItemTypes.add(AMSTitleBar.RightButton.CART)
        ams.setRightButton(listItemTypes)

        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            // Pull-to-refresh is enabled only while the page is scrolled to the very top.
            binding.swipeRefresh.isEnabled = binding.nestedScrollView.scrollY == 0
        }
        // Scrolling the page swaps the title bar and the floating buttons around the image.
        val scrollVisibility = ScrollVisibilityListener(this)
        // Runs next to the scroll observer above; both listeners stay registered.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> scrollVisibility.onScrollChanged() })

        // Any product id posted to the shared DashboardViewModel reloads the reviews for that id.
        dashboardViewModel.productId.observe(viewLifecycleOwner) { data ->
            loadProductReviews(data)
        }

        // A success stores the fetched product as productData before binding. product
        // afterwards refers to the loaded product.
        viewModel.productDetailsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    // On success the shimmer and the empty view go away, the page shows, and the
                    // product is bound in full.
                    binding.shimmerComposeView.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    val productDetailsModel = result.value as Value
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    viewModel.productData = productDetailsModel

                    bindProduct(productDetailsModel)
                    val wRText = getString(R.string.customer_reviews)
                    utils.AppUtils.translate(wRText) {
                        binding.tvReviewsTitle.text = it
                    }
                    // Checking if the rating count of the current product is greater than 0.
                    binding.ivMoreReviews.setVisible(productDetailsModel.rating_count > 0)

                    // For a variable product, the cart button is hidden again, and one request
                    // asks for up to 100 variations of the loaded id; the variations observer then
                    // preselects and binds one of them.
                    if (productDetailsModel.type == "variable") {
                        variationsLoaded = true

                        binding.btnAddCart.visibility = View.GONE

                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            viewModel.getProductVariations(defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!! + "/" + viewModel.product.id.toString() + "/variations?per_page=100")
                        }
                    } else {
                        binding.shimmerComposeView.visibility = View.GONE

                        // For other products, the cart controls show unless the disable-login
                        // setting passes isTrue(). The setting must be present, because it is
                        // force-unwrapped.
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
                    // Any non-success result ends the shimmer. The page stays if a product is
                    // already held; otherwise the empty image appears.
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

        viewModel.variationsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    // variationsList is filled here, before a chip tap can reach the final step of
                    // matchVariations.
                    variationsList = result.value as VariationsData

                    // The callback hides the shimmer once the variation rows are set up.
                    viewModel.setupVariations(viewModel.product, variationsList) {
                        binding.shimmerComposeView.visibility = View.GONE
                    }

                    // The variation named by associatedProductId has its options preselected and
                    // is bound. When none matches, nothing is preselected.
                    val t = variationsList.filter { it.id == associatedProductId }

                    if (t.isNotEmpty()) {

                        renderAttributes(t.first())
                    }

                }

                else -> {
                    // Without variations none can be picked, so the cart button stays hidden.
                    binding.btnAddCart.visibility = View.GONE
                }
            }
        }

        // Builds one RelatedItem for each related product, with its name, images, badge, prices,
        // stock, cart quantity and wishlist state, then hands the items to productsView through
        // RelatedItemsAdapter in a single horizontal row.
        viewModel.relatedProductsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    binding.productsView.visibility = View.VISIBLE
                    binding.rvRelatedProducts.visibility = View.GONE
                    val allItems = ArrayList<RelatedItem>()
                    val relatedItems = ArrayList<RelatedItem>()
                    val productsList = result.value as ArrayList<Value>
                    // Passing count 1 makes each successful answer resize the section. The
                    // products also join values, where item taps and cart changes look them up.
                    onRelatedProductsLoaded(1, productsList)
                    relatedProductsList.addAll(productsList)

                    for (item in productsList.indices) {

                        val value = RelatedItem()

                        value.name = productsList[item].name

                        val itemStockStatus = productsList[item].stock_status
                        // A null stock quantity becomes -1, and outofstock forces 0 whatever the
                        // count.
                        val itemCount = productsList[item].stock_quantity ?: -1

                            value.stockQuantity = itemCount

                        if(itemStockStatus=="outofstock"){
                            value.stockQuantity =0
                        }

                        if (productsList[item].images?.isNotEmpty() == true) {
                            value.imageUrl = productsList[item].images!![0].medium
                        }

                        val currencySymbol = defaultData.currency_symbol ?: ""
                        Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_LEGACY).toString()
                        value.featured = productsList[item].featured
                        value.type = productsList[item].type
                        value.variationIds = productsList[item].variations
                        value.ratingCount = productsList[item].rating_count
                        value.averageRating = productsList[item].average_rating!!
                        value.onSale = productsList[item].on_sale

                        value.id = productsList[item].id.toString()
                        // A missing web-view setting counts as false.
                        val enableWebView =
                            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                                it == 1
                            } ?: false
                        value.opensInWebView = enableWebView
                        // Item hearts need the global wishlist switch and the listing-page
                        // setting.
                        value.showsWishlist = if (NetworkUtils.isWishlistEnabled) defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page?.let { it == 1 } ?: false else false
                        productsList[item].images?.forEach {
                            value.allImageUrls.add(it.medium)
                        }

                        //calculating discounts

                        if (productsList[item].on_sale) {
                            // The badge colours follow the same rules as bindProduct's badge, but
                            // here the plain settings are force-unwrapped, so they must be present
                            // when they are used.
                            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {

                                value.showsDiscountBadge = true

                                value.discountPercent = productsList[item].ams_product_discount_percentage.toInt().toString()
                                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {

                                    value.badgeBackgroundColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!

                                    value.badgeTextColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                                } else {

                                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {

                                        value.badgeBackgroundColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                            0
                                        )?.hex!!
                                        value.badgeTextColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(
                                            0
                                        )?.hex!!

                                    } else {

                                        value.badgeBackgroundColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                                        value.badgeTextColor = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!

                                    }
                                }

                            }
                        }

                        value.showOutOfStock =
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
                        // Example: "$12.00" with currency symbol "$" leaves "12.00" as the raw
                        // regular price.
                        value.regularPriceRaw = regularPriceWithoutTags

                        val salePriceFinal = NetworkUtils.getProductPrices(productsList[item], defaultData).second as String

                        val salePriceWithoutTags = salePriceFinal.replace(
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString(), ""
                        )
                        value.salePriceRaw = salePriceWithoutTags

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
                        value.regularPriceText = finalRegularPrice.ifEmpty { "0.0" }
                        value.salePriceText = finalSalePrice.ifEmpty { "0.0" }

                        // getStockStatus gets stockFormat here, where bindProduct passes
                        // searchQuery. first is the stock text and second is the in-stock flag.
                        val discountPercentage = NetworkUtils.getStockStatus(requireContext(), productsList[item], stockFormat)
                        value.stockText = discountPercentage.first as String
                        value.inStock = discountPercentage.second as Boolean?

                        value.showDiscountPercent = defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!

                        // Item ratings show only when the review-rating setting is on.
                        value.showRatings = reviewsReviewRating

                        value.showAddToCart = defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page?.let {
                            it == 1
                        } ?: false
                        value.centerCrop = defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page?.let {
                            it == 1
                        } ?: false

                        value.imageShape = defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                        value.imageAspectRatio= defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()

                        // Cart Initial Data
                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        val cartList = ApiData.instance!!.getCartProducts(requireContext())
                        val position = cartList.indexOfFirst { it.id == productsList[item].id }
                        // Cart lines are matched by product id only. A line for variation 57 of
                        // parent 50 is stored with id 50, so item 50 shows that line's quantity.
                        // With no line, the quantity is 0.
                        value.cartQuantity = if (position >= 0) cartList[position].quantity.toInt() else 0

                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        val wishListModels = ApiData.instance!!.getWishListModels(requireContext())
                        val isLoggedIn =
                            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                                .getBoolean("isLoggedIn", false)
                        // A logged-out user sees no filled hearts, whatever the saved list holds.
                        if (isLoggedIn)
                            value.inWishlist =
                                wishListModels.contains(productsList[item].id.toString())
                        else
                            value.inWishlist = false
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
                    val postListContext = postListView.viewContext!!
                    postListView.adapter = RelatedItemsAdapter(postListContext, this, relatedItems)
                    utils.AppLog.d("Base Library", "Inside line 479 of related products - ${relatedItems.size}")

                    try {
                        // A one-span horizontal grid lays the items out as a single scrolling row.
                        // e() is called whether or not this setup throws.
                        val layoutManager = GridLayoutManager(postListContext, 1, RecyclerView.HORIZONTAL, false).apply { isItemPrefetchEnabled = true }
                        postListView.recyclerView?.layoutManager = layoutManager
                        postListView.recyclerView?.adapter = postListView.adapter
                        utils.AppLog.d("Base Library", "Inside line 486 of related products -- ${layoutManager.spanCount}")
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
                    // The average text and the stars come from the product's average_rating, not
                    // from the fetched reviews; the reviews only fill the list.
                    val reviews = result.value as ReviewData
                    binding.tvAverageRating.text =
                        formatDecimal(viewModel.product.average_rating, "%.1f").toString()
                    binding.ratingBar.setRating(toRating(viewModel.product.average_rating))
                    // The more-reviews arrow scrolls the page to the top of the reviews block.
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
                    ) { _, review, _, row ->
                        // A row: the reviewer, the stars, the date in the store's format and the text.
                        row.findViewById<TextView>(R.id.tv_reviewer).text = review.reviewer
                        // The store's date_format goes through CommonUtils.convertDateFormat
                        // before date_created is formatted. The review HTML is turned into plain
                        // text and trimmed at both ends.
                        row.findViewById<RatingBar>(R.id.rb_review_rating).rating = review.rating.toFloat()
                        row.findViewById<TextView>(R.id.tv_review_date).text =
                            CommonUtils.formatDate(review.date_created, CommonUtils.convertDateFormat(defaultData.date_format))
                        row.findViewById<TextView>(R.id.tv_review).text = Html.fromHtml(review.review, Html.FROM_HTML_MODE_COMPACT).toString().trim()
                    }
                    reviewsRecyclerView.adapter = baseAdapter
                }

                else -> {
                    // A failed reviews request hides the whole reviews block and its divider.
                    val baseReviewDividerSecond = binding.viewReviews
                    baseReviewDividerSecond.visibility = View.GONE

                    val baseLinearReviewLayout = binding.llReviews
                    baseLinearReviewLayout.visibility = View.GONE
                }
            }
        }

        viewModel.rewardsResponse.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    // Computes the points the shown product earns and fills the rewards message.
                    // Nothing changes when no product is held.
                    val rewardsData = result.value as RewardsData
                    val value = viewModel.productData

                    if (value != null) {
                        val salePrice: String? = viewModel.product.sale_price
                        val regularPrice: String? = viewModel.product.regular_price
                        val price: String? = viewModel.product.price

                        // On sale, the sale price is used unless it is empty, in which case the
                        // regular price and then price are tried; a sale price of exactly "0.0"
                        // gives 0.0 without trying the others. Not on sale, price is used unless
                        // it is empty or "0.0". A string that does not parse gives 0.0, while "0"
                        // still parses to 0.0.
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
                        // Both sides of the ratio pass through formatDecimal with "%.2f" before
                        // they are compared. A ratio without ":" makes ratioParts[1] throw.
                        val pointsRatio = formatDecimal(ratioParts[0], "%.2f")
                        val amountRatio = formatDecimal(ratioParts[1], "%.2f")

                        // Equal sides turn the price into points directly. Otherwise the price is
                        // divided by amount/points: ratio "2:10" and price 50 give 50 / (10 / 2) =
                        // 10, and calculatePoints then applies the rounding setting.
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

                        // A _wc_points_earned meta entry overrides the computed points. An Int is
                        // used as it is, a String is parsed, and any other type leaves the
                        // computed value.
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

                        // An empty product message hides the rewards row and its divider.
                        // Otherwise the {points} and {points_label} placeholders are replaced with
                        // markup, and the result is parsed as HTML into plain text and translated
                        // before display.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            binding.llRewards.visibility = View.GONE
                            binding.viewRewards.visibility = View.GONE
                        } else {
                            binding.llRewards.visibility = View.VISIBLE
                            binding.viewRewards.visibility = View.VISIBLE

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
            // The progress bar is hidden before any result is handled. On success the returned ids
            // are saved, and the hearts are cleared only when the product's id is gone; for a
            // variation that id is the parent's, as in onRightButtonClick. A 409 status only
            // resyncs the hearts from storage, and any other error shows a toast.
            when (result) {
                is Resource.Success -> {
                    if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                    ApiData.instance!!.saveWishlist(requireContext(), result.value as ArrayList<String>)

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

                    if (!(result.value as ArrayList<String>).contains(id)) {
                        isProductInWishlist = false
                        updateHeartIcon(false)
                        updateWishlistIcon(false)
                    }

                    // initialItems re-reads the saved list against ownId, so the final heart state
                    // follows storage, whatever was set just above.
                    initialItems()
                    // The origin tag matches the one that the wishlistUpdated observer below
                    // ignores.
                    cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")
                }

                is Resource.Error -> {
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

                    utils.AppLog.d("productDetails------187---------","Error")
                }
            }
        }

        viewModel.addToWishlistResponse.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            // Mirrors the remove observer. Success marks the hearts filled when the returned list
            // holds the id.
            when (result) {
                is Resource.Success -> {
                    if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                    ApiData.instance!!.saveWishlist(requireContext(), result.value as ArrayList<String>)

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
                    if ((result.value as ArrayList<String>).contains(id)) {

                        isProductInWishlist = true
                        updateHeartIcon(true)
                        updateWishlistIcon(true)

                    }

                    initialItems()
                    cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")
                }

                is Resource.Error -> {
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
                    // Saves the profile as JSON and, when the profile has them, its wishlist ids.
                    if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                    ApiData.instance!!.saveUserProfile(requireContext(), Gson().toJson(result.value))

                    val wishlistToSave = (result.value as UserProfileData).ams_wishlist
                    if (wishlistToSave != null) {
                        if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                        ApiData.instance!!.saveWishlist(requireContext(), wishlistToSave)
                    }
                }

                else -> {
                    utils.AppLog.d("------------>", "UserProfileError")
                }
            }
        }

        cartViewModel.refreshRelatedProducts.observe(viewLifecycleOwner) {
            // When the cart side asks, the related products are reloaded with the same setting
            // rules as on creation, except that only a value of exactly 1 triggers the reload, and
            // other values change nothing.
            if(it){
                cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")

                defaultData.let { data ->
                    val showRelatedProducts = data.theme?.app_settings?.product_settings?.show_related_products_bool

                    if (showRelatedProducts != null) {
                        val boolVal = showRelatedProducts.toInt()

                        if (boolVal == 1 ) {

                            val filterRelatedProducts = data.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page

                            if (!filterRelatedProducts.isNullOrEmpty() && filterRelatedProducts != "default") {

                                loadProductList(filterRelatedProducts == "featured")
                            } else {

                                loadRelatedProducts(viewModel.product.related_ids)
                            }
                        }
                    }
                }

            }
        }

        cartViewModel.refreshWishlist.observe(viewLifecycleOwner) {
            if(it){
                cartViewModel.notifyUpdatedFrom("ProductDetailsFragment")

                // Re-reads the saved wishlist against viewModel.product.id.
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

        // Sets the badge count at once from the stored lines. The cartCount observer keeps it
        // current afterwards.
        updateCartCount(countCartItems())

        cartViewModel.cartCount.observe(viewLifecycleOwner) {

            updateCartCount(it)
        }

        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // isEnabled is true exactly when the AdLoader branch near the start of onViewCreated was
        // skipped.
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
            // Each notice carries a flag and an origin tag. Notices from this screen, or notices
            // that arrive while NetworkUtils.currentScreen names this screen, are ignored. The
            // colour filter set after updateHeartIcon replaces the one it applied.
            if(it.first && it.second != "ProductDetailsFragment" && NetworkUtils.currentScreen != "ProductDetailsFragment"){
                if (ApiData.instance == null) ApiData.instance = ApiData().apply { }
                if (ApiData.instance!!.getWishListModels(requireContext())
                        .contains(viewModel.product.id.toString())
                ) {
                    isProductInWishlist = true
                    updateHeartIcon(true)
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

    /**
     * CART opens CartFragment. WISH needs a network, and then adds or removes the product id (the
     * parent's id for a variation), chosen by isProductInWishlist.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        if (button == AMSTitleBar.RightButton.CART) {
            navigateTo(CartFragment())
        } else if (button == AMSTitleBar.RightButton.WISH) {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                // Variations are stored in the wishlist under their parent product
                val pdtId = when {
                    (viewModel as ProductDetailViewModel).product.type != "simple" -> {
                        if ((viewModel as ProductDetailViewModel).product.parent_id != null) {
                            if ((viewModel as ProductDetailViewModel).product.parent_id == 0) {
                                (viewModel as ProductDetailViewModel).product.id.toString()
                            } else {
                                (viewModel as ProductDetailViewModel).product.parent_id.toString()
                            }
                        } else {
                            (viewModel as ProductDetailViewModel).product.id.toString()
                        }
                    }
                    else -> {
                        (viewModel as ProductDetailViewModel).product.id.toString()
                    }
                }
                // The heart icon flips before the server answers. isProductInWishlist changes only inside
                // the callback, so it keeps the old state until the request returns.
                if (isProductInWishlist) {
                    updateHeartIcon(false)
                    removeFromWishlist(pdtId) {
                        isProductInWishlist = false
                    }
                } else {
                    updateHeartIcon(true)
                    addToWishlist(pdtId) {
                        isProductInWishlist = true
                    }
                }
            } else {
                AppUtils.translate(getString(R.string.network_offline)) {
                    Toast.makeText(
                        requireContext(),
                        it,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Opens the first entry of values with the tapped id. The id must be non-null and numeric for
     * toInt.
     */
    override fun onRelatedProductSelected(item: ItemId) {
        val list = values.filter { it.id.toString() == item.id }
        if (list.isNotEmpty()) {
            openVariant(list[0], item.id?.toInt()!!)
        }
    }

    override fun onDismiss() {
    }

    /**
     * The item must be in values, because the first match is taken by index and an empty result
     * throws. Quantity 0 removes the cart line found by the value's id, a known line gets the new
     * quantity, and an unknown one becomes a new line built from the value's prices and first
     * image. The cart count is then reloaded and coupon observers are notified.
     */
    override fun updateCartQuantity(item: ItemId, updatedQuantity: Int) {
        val value = values.filter { it.id.toString() == item.id }[0]
        val existingIndex = ApiData.instance!!.getCartProducts(requireContext()).indexOfFirst { cartProductItem ->
            cartProductItem.value?.id == value.id
        }
        if(updatedQuantity == 0) {
            ApiData.instance!!.removeCartItem(existingIndex, requireContext())
        } else {
            if(existingIndex >= 0) {
                ApiData.instance!!.updateCartItemQuantity(
                    requireContext(), value.id!!,
                    updatedQuantity.toString()
                )
            } else {
                // A new line holds the name, the formatted old and current prices, the quantity,
                // the first image, the id, the stock status and the value itself. Its points start
                // at 0.
                val cartItem = CartProductItem()

                val defaultData = ApiData.instance!!.getDefaultData(requireContext())
                val settingsData = ApiData.instance!!.getSettingsData(requireContext())
                val (firstPrice, secondPrice) = NetworkUtils.getProductPrices(value, defaultData)

                cartItem.name = value.name.toString()
                cartItem.oldPrice = NetworkUtils.formatPrice(
                    firstPrice, settingsData,
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                )
                cartItem.price = NetworkUtils.formatPrice(
                    secondPrice,
                    settingsData,
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                )
                cartItem.quantity = updatedQuantity.toString()
                cartItem.imageUrl = if (value.images?.isNotEmpty() == true) {
                    value.images?.get(0)?.medium ?: ""
                } else {
                    ""
                }
                cartItem.id = value.id
                cartItem.points = 0
                cartItem.stockStatus = value.stock_status
                cartItem.value = value
                cartItem.onSale = value.on_sale
                cartItem.originalProduct = value

                ApiData.instance!!.addCartItem(requireContext(), cartItem)
            }
        }
        dashboardViewModel.cartUpdated.observe(viewLifecycleOwner, CartCountObserver(this))
        cartViewModel.loadCartCount(requireContext())
        cartViewModel.notifyCouponApplied()
    }

    /**
     * Builds a cart line from the value and the screen's labels and stores it. It then signals the
     * cart change and either opens the cart (isFeatured) or slides up the view-cart panel. Finally
     * the add button hides and the quantity row shows.
     */
    fun addToCart(value: Value) {
        val cartProductItem = CartProductItem()
        val settingsData = ApiData.instance!!.getSettingsData(requireContext())
        // The name is the title text as displayed, including any translation.
        cartProductItem.name = (binding as MainTabsBinding).tvProductTitle.text.toString()
        cartProductItem.oldPrice = NetworkUtils.formatPrice(
            (binding as MainTabsBinding).tvOldPrice.text.toString(),
            settingsData, Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        // These two price strings are replaced further down by prices from getProductPrices, so
        // the stored line carries the value's own prices.
        cartProductItem.price = NetworkUtils.formatPrice(
            (binding as MainTabsBinding).tvNewPrice.text.toString(),
            settingsData, Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        // The quantity is the quantity field's text, which updateCartButton sets to "1" or to an
        // existing line's quantity.
        cartProductItem.quantity = (binding as MainTabsBinding).tvProductQuantity.text.toString()
        cartProductItem.imageUrl = imageUrl
        cartProductItem.id = value.id
        // For a non-simple value, the line id is the parent id (0 when missing) and variationId is
        // the value's own id, which updateCartQuantity and cartLine match on; the attributes are
        // copied as well. Example: variation 57 of parent 50 gives id 50 and variationId "57".
        if (value.type != "simple") {
            cartProductItem.selectedAttributes.addAll(value.attributes ?: ArrayList())
            cartProductItem.id = value.parent_id ?: 0
            cartProductItem.variationId = value.id.toString()
        } else {
            cartProductItem.id = value.id
            cartProductItem.variationId = ""
        }
        val (firstPrice, secondPrice) = NetworkUtils.getProductPrices(
            value,
            defaultData
        )
        cartProductItem.oldPrice = NetworkUtils.formatPrice(
            firstPrice, settingsData,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        cartProductItem.price = NetworkUtils.formatPrice(
            secondPrice,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        cartProductItem.points = cartCount
        cartProductItem.stockStatus = (binding as MainTabsBinding).tvQuantity.text.toString()
        // The line counts as in stock when the stock label's current colour equals
        // R.color.in_stock; the label's visibility is stored as well.
        cartProductItem.inStock =
            (binding as MainTabsBinding).tvQuantity.currentTextColor ==
                ContextCompat.getColor(requireContext(), R.color.in_stock)
        cartProductItem.stockStatusVisible =
            (binding as MainTabsBinding).tvQuantity.visibility == View.VISIBLE
        cartProductItem.value = value
        cartProductItem.ratingCount = (viewModel as ProductDetailViewModel).product.rating_count
        cartProductItem.averageRating =
            (viewModel as ProductDetailViewModel).product.average_rating ?: ""
        cartProductItem.onSale = value.on_sale
        cartProductItem.originalProduct = (viewModel as ProductDetailViewModel).product
        // Attribute names are joined with ", ", for example "Color, Size"; a null name adds an
        // empty part.
        cartProductItem.attributes = (viewModel as ProductDetailViewModel).attributes.joinToString(", ") { it.name ?: "" }
        ApiData.instance!!.addCartItem(requireContext(), cartProductItem)
        // Setting cartUpdated tells observers of the activity-scoped DashboardViewModel that the
        // cart changed.
        dashboardViewModel.cartUpdated.value = true
        cartViewModel.notifyCouponApplied()

        if (isFeatured) {
            navigateTo(CartFragment())
        } else {
            val drawable = GradientDrawable()
            drawable.setColor(ColorUtils.toColorInt(ThemeColors.backgroundColor()))
            // cornerRadii lists x/y pairs starting at the top-left and going clockwise, so the top
            // corners get a 10 px radius and the bottom corners none.
            drawable.cornerRadii = floatArrayOf(
                10f, 10f, 10f, 10f,
                0f, 0f, 0f, 0f
            )

            val header = (binding as MainTabsBinding).bottomView
            header.root.visibility = View.VISIBLE
            header.titleText.setTextColor(ColorUtils.toColorInt(highlightColor))
            val animationView = header.clMain
            val listener = BottomViewAnimationCallback(this)
            animationView.visibility = View.VISIBLE
            // Slide the panel up from below its own height
            val animate = TranslateAnimation(
                0f, 0f,
                animationView.height.toFloat(), 0f
            )
            // The panel starts one panel height below its place and slides up over 500 ms;
            // fillAfter keeps it at the end position.
            animate.setAnimationListener(AnimationEndListener(listener))
            animate.duration = 500
            animate.fillAfter = true
            animationView.startAnimation(animate)
            (binding as MainTabsBinding).bottomView.clMain.background = drawable
            // The close icon is chosen from the current theme mode.
            if (AppConfig.currentTheme(requireContext()) == UiMode.DARK) {
                header.closeButton.setImageResource(R.drawable.cross_light_dark)
            } else {
                header.closeButton.setImageResource(R.drawable.cross_light)
            }
            // HideBottomViewAction runs when close is tapped.
            header.closeButton.setOnClickListener { HideBottomViewAction(this)() }
            header.viewCartButton.setButtonText(getString(R.string.view_cart).uppercase())
            header.viewCartButton.setOnClickListener(ViewCartClickHandler(this, 2))
        }
        // Reloads the cart count for the badges.
        cartViewModel.loadCartCount(requireContext())

        (binding as MainTabsBinding).btnAddCart.visibility = View.GONE
        (binding as MainTabsBinding).acvAddCartBackground.setBackgroundStyle(
            ThemeColors.sectionBackground(null)
        )
        (binding as MainTabsBinding).rlCartCount.visibility = View.VISIBLE
    }

    /**
     * Without a stored access token, the login screen opens and nothing is sent. Otherwise the
     * progress bar shows, and the view model is asked to remove the id with a Bearer header,
     * passing its result to callback. The removeFromWishlistResponse observer handles the answer.
     */
    override fun removeFromWishlist(id: String, callback: (Boolean) -> Unit) {
        val accessToken = ApiData.instance!!.getLoginData(requireContext())?.access_token ?: ""
        if(accessToken.isNotEmpty()) {
            val authHeader = "Bearer " + accessToken
            val wishList = AddWishList(
                id
            )

            (binding as MainTabsBinding).progressBar.visibility = View.VISIBLE
            val viewModel = viewModel as ProductDetailViewModel
            val apiUrl = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!
            viewModel.removeFromWishlist(apiUrl, wishList, authHeader) {
                callback(it)
            }

        } else {
            navigateTo(LoginFragment())
        }
    }

    fun updateCartQuantity(value: Value, quantity: Int) {
        val context = requireContext()
        // A simple product matches the line with its id; variation 57 matches the line whose
        // variationId is "57".
        val cartList = ApiData.instance!!.getCartProducts(context)
        val itemIndex = if (value.type == "simple") {
            cartList.indexOfFirst { it.id == value.id }
        } else {
            cartList.indexOfFirst { it.variationId == value.id.toString() }
        }

        if (quantity == 0) {
            // remove
            ApiData.instance!!.removeCartItem(itemIndex, context)
            // Zero removes the matched line and marks the cart updated.
            dashboardViewModel.cartUpdated.value = true
        } else {
            // When no line exists, addToCart creates one, and it takes the quantity from the
            // quantity field's text, not from quantity.
            if (itemIndex >= 0) {
                // update quantity
                ApiData.instance!!.updateCartItemQuantity(context, value.id, quantity.toString())
            } else {
                // add new
                addToCart(value)
            }
        }
        // The cart count and the coupon observers follow every change made here.
        cartViewModel.loadCartCount(context)
        cartViewModel.notifyCouponApplied()
    }

    /** The cart line of product, matched as updateCartQuantity matches it; null when not in the cart. */
    fun cartLine(product: Value) = ApiData.instance!!.getCartProducts(requireContext()).find {
        if (product.type == "simple") it.id == product.id else it.variationId == product.id.toString()
    }

    /** The quantity row's + (step 1) and − (step -1): the cart line and the row follow. */
    fun changeCartQuantity(product: Value, step: Int) {
        // Example: a line quantity of "2" with step -1 asks for 1. No line with step +1 also asks
        // for 1, so addToCart creates the line. A quantity that does not parse counts as 0. The
        // button and row are then redrawn.
        updateCartQuantity(product, (cartLine(product)?.quantity?.toIntOrNull() ?: 0) + step)
        updateCartButton(product)
    }

    /**
     * Unselected shows the outline heart tinted with accentColor. Selected shows the filled heart,
     * with the tint cleared so it keeps its own colours.
     */
    fun updateHeartIcon(selected: Boolean) {
        if(selected.not()) {
            binding.ivWishlist.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_heart_product_details_unselected
                    )
                )
                setColorFilter(
                    ColorUtils.toColorInt(
                        accentColor
                    )
                )
            }
        }else{
            binding.ivWishlist.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_heart_product_details_selected
                    )
                )
                clearColorFilter()
            }
        }
    }

    /**
     * Mirrors the heart state on the title bar's first icon: the added icon without tint, or the
     * plain icon tinted with ThemeColors.textPrimary.
     */
    fun updateWishlistIcon(selected: Boolean) {
        binding.titleBar.apply {
            val ti = ColorUtils.toColorInt(ThemeColors.textPrimary())
            if (selected) {
                iconOne?.clearColorFilter()
                iconOne?.setImageDrawable(
                    resources.getDrawable(R.drawable.ic_wishlist_added)
                )
            } else {
                iconOne!!.setColorFilter(
                    ti
                )
                iconOne?.setImageDrawable(
                    resources.getDrawable(R.drawable.img_wish)
                )
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadHtmlDescription(description: WebView, html: String) {

        // Wraps a description in HTML with a fixed style sheet and loads it into the given web
        // view, with links going to LinkInterceptClient. Only the text before the first square
        // bracket is kept.
        var header = ""

        var body = ""

        val displayMetrics = DisplayMetrics()
        val screenWidth = displayMetrics.widthPixels
        val imageWidth = (screenWidth / 3) - 10
        val newText = html

        // Keep only the text before the first '[' or ']'
        for (theChar in newText) {
            // Example: "Soft cotton [gallery] more" keeps "Soft cotton ", and text that starts
            // with a bracket gives an empty body.
            if (theChar.toString() != "[" && theChar.toString() != "]") {
                body += theChar.toString()
            } else {
                break
            }
        }

        // The style sheet sets a local font, link styling, media and tables capped at full width,
        // body text at 14 px coloured by ThemeColors.themeMode on a transparent background, and a
        // 15 px list indent.
        header = "<style>" +
                "@font-face" +
                "{" +
                "font-family: 'Poppins-Light';" +
                "src: local('Poppins-Light'),url('file:///android_asset/axiforma_regular.otf') format('opentype');" +
                "font-weight: normal;" +
                "}" +
                "a" +
                "{" +
                "text-decoration:none !important;" +
                "color:blue !important;" +
                "}" +
                "img" +
                "{" +
                "max-width: 100%;" +
                "height: auto;" +
                "}" +
                "image" +
                "{" +
                "max-width: 100%;" +
                "background-color: transparent;" +
                "height: auto;" +
                "}" +
                "object" +
                "{" +
                "max-width: 100%;" +
                "height: auto;" +
                "}" +
                "video" +
                "{" +
                "max-width:  100% !important;;" +
                "height: auto;" +
                "}" +
                "div" +
                "{" +
                "max-width:  100% !important;;" +
                "height: auto;" +
                "}" +
                "table" +
                "{" +
                "max-width: 100% !important;" +
                "height: auto;" +
                "}" +
                "tbody" +
                "{" +
                "max-width: 100% !important;" +
                "height: auto;" +
                "}" +
                "td" +
                "{" +
                "max-width: 100% !important;" +
                "height: auto;" +
                "}" +
                "iframe" +
                "{" +
                "max-width: 100%;" +
                "width:100% !important;" +
                "}" +
                "body" +
                "{" +
                "font-family:Poppins-Light !important;font-size:" + 14 + "px !important;color: " + (if (ThemeColors.themeMode == UiMode.DARK) "#ffffff" else "#1a1a1a") + ";background-color: transparent;" +
                "font-weight: normal !important;" +
                "letter-spacing: normal !important;" +
                "margin: 0;" +
                "}" +
                "ul" +
                "{" +
                "padding-left:15px!important" +
                "}" +
                "</style>"

        // JavaScript inside descriptions is allowed to run, and the transparent background lets
        // the page colour show through.
        description.settings.javaScriptEnabled = true
        description.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        val complete_description =
            "$header <HTML><HEAD><meta name=\"viewport\" content=\"width=${imageWidth}px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>$body</BODY></HTML>"
        Log.i("Base Library", complete_description)
        // With a null base URL, the page has no origin against which relative links or images
        // could resolve.
        description.loadDataWithBaseURL(
            null,
            complete_description,
            "text/html",
            "UTF-8",
            null
        )

        // Applies to navigations after the load, so a tapped link is handled by
        // LinkInterceptClient.
        description.webViewClient = LinkInterceptClient()
    }

    /** The variation rows' adapter, built by VariationsSetupAction. */
    var variationAdapter: BindingListAdapter<Attribute>? = null

    /** The additional-information block: one chip row per attribute. */
    @Composable
    fun renderAttributes(attributes: List<Attribute>) {
        // Stacks one renderAttribute row for each attribute, in list order.
        Column { attributes.forEach { renderAttribute(it) } }
    }

    /** Shows the variation rows with this variation's options picked, and binds it. */
    fun renderAttributes(variation: Value) {
        // Example: Color=Red and Size=M give "Color:Red,Size:M" as the default selection.
        // VariationsSetupAction then sets up the variation rows. When checkVariations' first value
        // is true, its third value, the picked pairs, narrows the view model's selectedValues
        // through matchVariations.
        val presenter = viewModel as ProductDetailViewModel
        presenter.defaultSelection = variation.attributes.orEmpty().joinToString(",") { "${it.name}:${it.option}" }
        VariationsSetupAction(this)()
        val check = presenter.checkVariations(requireContext())
        if (check.first) matchVariations(0, check.third, presenter.selectedValues)
    }

    /** After a wishlist answer: ends the loading state and sets the hearts from the saved wishlist. */
    fun initialItems() {
        // Reads the saved wishlist against ownId and sets isProductInWishlist and both hearts to
        // match.
        binding.progressBar.visibility = View.GONE
        val id = (viewModel as ProductDetailViewModel).ownId.toString()
        isProductInWishlist = ApiData.instance!!.getWishListModels(requireContext()).contains(id)
        updateHeartIcon(isProductInWishlist)
        updateWishlistIcon(isProductInWishlist)
    }

    /** A chip tap: keeps the option as the attribute's selection and binds the variation it picks. */
    fun onOptionPicked(attribute: Attribute, option: String) {
        // The option is written onto the attribute before checkVariations runs, so the check sees
        // the new pick.
        attribute.defaultSelectedValue = option
        val presenter = viewModel as ProductDetailViewModel
        val check = presenter.checkVariations(requireContext())
        if (check.first) matchVariations(0, check.third, presenter.selectedValues)
    }

    /** A message with one OK button. */
    fun buildAlertMessageOk(message: String) {
        // The button uses the platform OK label, and a null listener means it only closes the
        // dialog.
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
