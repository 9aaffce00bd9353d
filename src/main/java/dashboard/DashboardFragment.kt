/*
 * Builds the home screen of the app from a list of configurable dashboard sections. onViewCreated
 * reads cached settings and defaultData through ApiData and sets up the title bar. It then either
 * renders cached dashboard data or asks HomeViewModel to fetch it, and the dashboardData observer
 * caches and renders each successful result. populateDashboard keeps the enabled items, sorts them
 * by style order and dispatches on view_type to bind methods. Each bind method inflates a layout
 * into llContainer, colours it from the item's style through the companion helpers, attaches an
 * adapter and usually adds a divider. Cart, wishlist and recent-product changes arrive through
 * activity-scoped view models and refresh the adapters kept in lateinit fields.
 */
package dashboard

import api.ServiceLocator
import app.repository.coroutines.HomeRepository
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.fragment.app.activityViewModels
import app.binding.DashboardBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.WishlistViewModel
import base.BaseFragment
import base.BindingListAdapter
import colors.ColorUtils
import config.AppConfig
import theme.UiMode
import utils.NetworkUtils
import titlebar.TitleBarListener
import background.SectionBackground
import theme.ThemeColors
import utils.AppUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.activeOpacity
import theme.backgroundColor
import theme.cardColor
import theme.sectionColor
import android.content.res.ColorStateList
import android.view.ViewTreeObserver
import android.widget.RatingBar
import androidx.cardview.widget.CardView
import com.appmysite.baselibrary.composeview.AmsComposeView
import extensions.ViewUtils
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.PagesAdapter
import adapters.BlogsAdapter
import adapters.ProductCategoriesAdapter
import actions.ProductClickAction
import android.annotation.SuppressLint
import android.app.ActionBar
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import adapters.MoreInfoClickListener
import adapters.RecentBlogAdapter
import android.graphics.Typeface
import android.view.Gravity
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.ui.activities.HomeActivity
import androidx.compose.ui.graphics.toArgb
import java.util.ArrayList
import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import api.Resource
import refresh.HomeRefreshListener
import utils.AdLoader
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import adapters.BlogBannerAdapter
import extensions.cleanText
import extensions.loadImage
import extensions.setOldPriceText
import extensions.showIf
import extensions.toRating
import dashboard.DashboardFragment.Companion.getBaseColor as resolveColor
import dashboard.WebViewFragment
import dashboard.SectionPostRunnable
import utils.crateBorderlessListingFromDeeplink
import utils.isProductFromDeepLink
import utils.openCategoryFromDeeplinkUpdated
import utils.openCustomFromDeeplinkUpdated
import utils.openExternalWebLink
import utils.openNativeScreenFromDeeplinkUpdated
import utils.openPageFromDeeplinkUpdated
import utils.openPostFromDeeplinkUpdated
import utils.openProductFromDeeplinkUpdated
import utils.openTagFromDeeplinkUpdated
/**
 * Fragment that also handles title-bar and click callbacks. The view model is shared at activity
 * scope, not owned by the fragment.
 * Fragment that builds the dashboard by appending section views and dividers to llContainer, one
 * after another, in the order the bind methods are called.
 * Home screen that builds its sections from dashboard data. It reads and writes state on the
 * hosting HomeActivity.
 */
@Suppress("DEPRECATION")
class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener, View.OnClickListener {

    /**
     * Set when product search adds a SEARCH button in onViewCreated, so the posts search check
     * that follows does not add a second SEARCH button. Nothing resets it, so it stays true for
     * the life of this instance.
     */
    private var productSearchAdded = false
    private var topLayout: RelativeLayout? = null
    private var bottomLayout: RelativeLayout? = null
    private var rootView: View? = null

    /**
     * Helpers here take the fragment, or only data, as an explicit argument, so listeners, binders
     * and callbacks built outside the instance can reach the same cart, wishlist, badge and colour
     * logic. getBaseColor is also imported at the top of the file under the alias resolveColor,
     * which is the name the bind methods use.
     */
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Sets one product's cart quantity in the ApiData cart. A quantity of 0 takes the removal
         * branch, a product already in the cart has its quantity updated, and any other product
         * gets a new line built from its prices and first image. The cart count is reloaded after
         * any of these branches. Offline, nothing is changed and only a toast appears.
         */
        private fun updateCartQuantity(fragment: DashboardFragment, product: Value, quantity: Int) {
            if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                val cartItems = ApiData.instance!!.getCartProducts(fragment.requireContext())
                // Cart lines are matched on the id of the product stored in their value field.
                // indexOfFirst gives -1 when no line holds this product, which sends a non-zero
                // quantity to the new-line branch.
                val existingIndex = cartItems.indexOfFirst { it.value?.id == product.id }
                if (quantity == 0) {
                    ApiData.instance!!.removeCartItem(existingIndex, fragment.requireContext())
                } else {
                    if (existingIndex >= 0) {
                        ApiData.instance!!.updateCartItemQuantity(
                            fragment.requireContext(), product.id, quantity.toString()
                        )
                    } else {
                        // Create CartProductItem object
                        val cartProductItem = CartProductItem()

                        // Get settings for price calculation
                        val settingsData = ApiData.instance!!.getSettingsData(fragment.requireContext())
                        // settingsData is unwrapped with !! in the first formatPrice call below,
                        // so stored settings must exist before a new line can be built.
                        val defaultData = ApiData.instance!!.getDefaultData(fragment.requireContext())
                        // The price pair's first element becomes the line's old price and its
                        // second element the current price. Both are formatted with the same
                        // settings and the same HTML-decoded currency symbol.
                        val priceData = NetworkUtils.getProductPrices(product, defaultData)

                        cartProductItem.name = product.name.toString()
                        cartProductItem.oldPrice =
                            NetworkUtils.formatPrice(
                                priceData.first,
                                settingsData!!,
                                Html.fromHtml(
                                    defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            )
                        cartProductItem.price =
                            NetworkUtils.formatPrice(
                                priceData.second,
                                settingsData,
                                Html.fromHtml(
                                    defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            )
                        cartProductItem.quantity = quantity.toString()
                        // The line's image is the medium size of the product's first image. With
                        // no images, or a first image that has no medium size, it is the empty
                        // string, which bindCartProducts treats as no image to load.
                        cartProductItem.imageUrl =
                            if (!product.images.isNullOrEmpty()) product.images?.get(0)?.medium
                                ?: "" else ""
                        cartProductItem.id = product.id
                        cartProductItem.variationId = ""
                        cartProductItem.points = 0
                        cartProductItem.stockStatus = product.stock_status
                        // The full product is kept twice: as value, which the indexOfFirst match
                        // above reads, and as originalProduct, which bindCartProducts reads for
                        // the discount badge and stock label.
                        cartProductItem.value = product
                        cartProductItem.onSale = product.on_sale
                        cartProductItem.originalProduct = product

                        ApiData.instance!!.addCartItem(
                            fragment.requireContext(),
                            cartProductItem
                        )
                    }
                }
                // Runs after each of the three cart branches, so the view model reloads the count
                // whichever change was made. The cartCount observer registered in onViewCreated
                // passes whatever count it publishes to showCartCount.
                fragment.productViewModel.loadCartCount(fragment.requireContext())
            } else {
                // Offline, the cart is left as it was and the count is not reloaded.
                AppUtils.showToast(
                    fragment.getString(R.string.network_offline),
                    ToastLambda(fragment)
                )
            }
        }

        /**
         * Resolves a section heading's colour. When the heading colour object has colour entries,
         * its first entry and the plain section_heading_color string go to getColorEntry with the
         * heading keys. With no entries, both are passed as null, so only the keys decide the
         * colour. The resulting string is then converted to a colour int.
         */
        fun getSectionHeadingColor(dashboardData: DashboardDataItem): Int {
            val colorObj = AppConfig.toSectionBackground(dashboardData.style.section_heading_color_object?.app_data)
            val colorEntries = colorObj.colors
            val color = if (!colorEntries.isNullOrEmpty()) {
                ThemeColors.getColorEntry(
                    ThemeColors.HEADING_COLOR_KEY,
                    ThemeColors.HEADING_FALLBACK_KEY,
                    colorEntries[0],
                    dashboardData.style.section_heading_color
                )
            } else {
                ThemeColors.getColorEntry(
                    ThemeColors.HEADING_COLOR_KEY,
                    ThemeColors.HEADING_FALLBACK_KEY,
                    null,
                    null
                )
            }
            return ColorUtils.toColorInt(color)
        }

        /**
         * Uses the same resolution as getSectionHeadingColor, but with the button-text keys and
         * fields. Its result tints the "more info" arrow icon of each section.
         */
        fun getSectionButtonTextColor(dashboardData: DashboardDataItem): Int {
            val colorObj = AppConfig.toSectionBackground(dashboardData.style.section_button_text_color_object?.app_data)
            val colorEntries = colorObj.colors
            val color = if (!colorEntries.isNullOrEmpty()) {
                ThemeColors.getColorEntry(
                    ThemeColors.BUTTON_TEXT_COLOR_KEY,
                    ThemeColors.BUTTON_TEXT_FALLBACK_KEY,
                    colorEntries[0],
                    dashboardData.style.section_button_text_color
                )
            } else {
                ThemeColors.getColorEntry(
                    ThemeColors.BUTTON_TEXT_COLOR_KEY,
                    ThemeColors.BUTTON_TEXT_FALLBACK_KEY,
                    null,
                    null
                )
            }
            return ColorUtils.toColorInt(color)
        }

        /**
         * Resolves a plain colour string against the base keys. The bind methods call it as
         * resolveColor for the "more info" button background, passing either section_button_color
         * or the hex of the first entry of section_button_color_object.
         */
        fun getBaseColor(colorString: String?): Int {
            return ColorUtils.toColorInt(
                ThemeColors.getColorString(
                    ThemeColors.BASE_COLOR_KEY,
                    ThemeColors.BASE_FALLBACK_KEY,
                    colorString
                )
            )
        }

        /**
         * Builds the compose background for a section that has a colour object. Both branches
         * parse the same section_bg_color_object and differ only in the first key, light or dark,
         * so alternating sections from populateDashboard can look different under one
         * configuration.
         */
        fun buildSectionBgColor(
            dashboardData: DashboardDataItem,
            isLight: Boolean
        ): SectionBackground {
            return if (isLight) {
                ThemeColors.getSectionBackground(
                    ThemeColors.LIGHT_SECTION_BG,
                    ThemeColors.SECTION_BG_KEY,
                    AppConfig.toSectionBackground(dashboardData.style.section_bg_color_object?.app_data)
                )
            } else {
                ThemeColors.getSectionBackground(
                    ThemeColors.DARK_SECTION_BG,
                    ThemeColors.SECTION_BG_KEY,
                    AppConfig.toSectionBackground(dashboardData.style.section_bg_color_object?.app_data)
                )
            }
        }

        /**
         * Flat-colour counterpart of buildSectionBgColor, used when a section has no colour
         * object: section_bg_color is resolved under the light or dark section key and converted
         * to an int.
         */
        fun getSectionBgColorValue(dashboardData: DashboardDataItem, isLight: Boolean): Int {
            val rawValue = if (isLight) {
                ThemeColors.getColorString(
                    ThemeColors.LIGHT_SECTION_BG,
                    ThemeColors.SECTION_BG_KEY,
                    dashboardData.style.section_bg_color
                )
            } else {
                ThemeColors.getColorString(
                    ThemeColors.DARK_SECTION_BG,
                    ThemeColors.SECTION_BG_KEY,
                    dashboardData.style.section_bg_color
                )
            }
            return ColorUtils.toColorInt(rawValue)
        }

        /**
         * Adds a product to the server-side wishlist. Login is read from the isLoggedIn flag in
         * CMS_SHARED_PREFERENCES; when logged out, the session is cleared and LoginFragment opens.
         * When logged in and online, the progress bar is shown and the view model posts the
         * request, and the wishListResult observer in onViewCreated hides the bar again. The add
         * endpoint URL is unwrapped with !!, so it must be present in AppConfig.defaultData.
         */
        fun addToWishlist(fragment: DashboardFragment, productId: String, callback: ((Any?) -> Unit)) {
            val accessToken =
                ApiData.instance!!.getLoginData(fragment.requireContext())?.access_token ?: ""
            val isLoggedIn = fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

            if (isLoggedIn) {
                if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                    // The stored access token is sent as a Bearer authorization value, so a token
                    // abc becomes "Bearer abc".
                    val token = "Bearer $accessToken"
                    val addWishList = AddWishList(productId)
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.viewModel.addToWishList(
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                        addWishList, token, WishlistResultCallback(callback, fragment)
                    )
                } else {
                    fragment.binding.progressBar.visibility = View.GONE
                    AppUtils.showToast(
                        fragment.getString(R.string.network_offline),
                        ToastLambda(fragment)
                    )
                }
            } else {
                fragment.dashboardViewModel.clearSession()
                fragment.navigateTo(LoginFragment())
            }
        }

        /**
         * Removes a product from the wishlist with the same flow as addToWishlist, with two
         * differences. Login is judged by a non-empty stored access token rather than the
         * shared-preferences flag, and the remove endpoint is called. The removeFromWishListResult
         * observer in onViewCreated hides the progress bar afterwards.
         */
        fun removeFromWishlist(
            fragment: DashboardFragment,
            productId: String,
            callback: ((Any?) -> Unit)
        ) {
            val accessToken =
                ApiData.instance!!.getLoginData(fragment.requireContext())?.access_token ?: ""

            if (accessToken.isNotEmpty()) {
                if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                    val token = "Bearer $accessToken"
                    val addWishList = AddWishList(productId)
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.viewModel.removeFromWishList(
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                        addWishList, token, WishlistResultCallback(callback, fragment)
                    )
                } else {
                    fragment.binding.progressBar.visibility = View.GONE
                    AppUtils.showToast(
                        fragment.getString(R.string.network_offline),
                        ToastLambda(fragment)
                    )
                }
            } else {
                fragment.dashboardViewModel.clearSession()
                fragment.navigateTo(LoginFragment())
            }
        }

        /**
         * Shows or hides a product card's discount badge. The badge appears only for products on
         * sale when enable_discount_badge is 1. getDiscountPrices returns a triple: the percentage
         * text, the icon tint and the text colour. With show_discount_percentage_bool at 1, a
         * percentage of "25" shows "25%", while an empty or zero percentage shows a bare "%". For
         * sale products, both settings are unwrapped with !! and must exist.
         */
        fun updateDiscountBadge(
            fragment: DashboardFragment,
            product: Value,
            badge: RelativeLayout,
            discountPercentage: TextView,
            discountIcon: ImageView
        ) {
            // Because && short-circuits, products that are not on sale never read the badge
            // setting.
            if (product.on_sale && fragment.defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                badge.visibility = View.VISIBLE
                val badgeColorString =
                    NetworkUtils.getDiscountPrices(product, fragment.defaultData).third
                val percentage = NetworkUtils.getDiscountPrices(product, fragment.defaultData).first
                // The icon is tinted with SRC_IN, so it keeps only its shape, filled with the
                // triple's second colour.
                discountIcon.setColorFilter(
                    NetworkUtils.getDiscountPrices(product, fragment.defaultData).second.toColorInt(),
                    PorterDuff.Mode.SRC_IN
                )
                // Unless this setting is 1, only a bare "%" is shown, not the number.
                if (fragment.defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! != 1) {
                    discountPercentage.text = "%"
                    // An empty colour text is skipped and the label keeps its previous colour;
                    // each of the three branches applies the same check.
                    if (badgeColorString.isNotEmpty()) discountPercentage.setTextColor(
                        badgeColorString.toColorInt()
                    )
                } else if (percentage.isNotEmpty() && percentage.toInt() != 0) {
                    if (badgeColorString.isNotEmpty()) discountPercentage.setTextColor(
                        badgeColorString.toColorInt()
                    )
                    discountPercentage.text = "$percentage%"
                } else {
                    discountPercentage.text = "%"
                    if (badgeColorString.isNotEmpty()) discountPercentage.setTextColor(
                        badgeColorString.toColorInt()
                    )
                }
            } else {
                badge.visibility = View.GONE
            }
        }
    }

    /**
     * One drawable is shared by every DividerItemDecoration in this fragment. A
     * DividerItemDecoration draws lines as thick as its drawable's intrinsic size, so setSize(3,
     * 3) gives 3-pixel lines in both directions.
     */
    private val dividerDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setSize(3, 3)
        // The colour is read once, when the fragment instance is created, from
        // ThemeColors.defaultColor().
        setColor(ColorUtils.toColorInt(ThemeColors.defaultColor()))
    }
    private lateinit var valueAdapter: BindingListAdapter<Value>

    private lateinit var cartAdapter: BindingListAdapter<CartProductItem>

    private lateinit var primaryLayout: RelativeLayout

    private lateinit var secondaryLayout: RelativeLayout

    private var isLoading = false


    /**
     * Placeholder layout drawn by showShimmer while the dashboard loads. It shows a 281.3 dp top
     * card, a short title bar, a three-cell grid and a lower title bar. All are filled with the
     * theme's card colour over the section and background colours, and activeOpacity is applied to
     * the top card and both title bars.
     */
    @Composable
    private fun Content() {
        // Color palette
        val cardColor = cardColor()
        val backgroundColor = backgroundColor()
        val sectionColor = sectionColor()

        // ---------- ROOT ---------------
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .fillMaxSize(),
        ) {
            // --------- MAIN LAYOUT -----------------
            Column(modifier = Modifier) {
                // ---------------------------------------
                //              TOP CARD
                // ---------------------------------------
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(281.3.dp)
                        .background(cardColor)
                        .activeOpacity(),
                ) {}

                // ---------------------------------------
                //              SECTION
                // ---------------------------------------
                Column(modifier = Modifier.background(sectionColor)) {
                    // Title bar
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 23.3.dp, end = 0.dp, bottom = 24.dp)
                            .width(119.7.dp)
                            .height(11.3.dp)
                            .background(
                                color = cardColor,
                                shape = RoundedCornerShape(5.7.dp),
                            ).activeOpacity(),
                    ) {}

                    // Three-column grid
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                            .background(sectionColor),
                    ) {
                        // Three items fill exactly one row of the fixed three-column grid.
                        items(3) {
                            Box(modifier = Modifier.background(cardColor))
                        }
                    }
                }

                // ---------------------------------------
                //              LOWER TITLE BAR
                // ---------------------------------------
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 26.3.dp, end = 0.dp, bottom = 24.dp)
                        .width(152.dp)
                        .height(11.3.dp)
                        .background(
                            color = cardColor,
                            shape = RoundedCornerShape(5.7.dp),
                        ).activeOpacity(),
                ) {}
            }
        }
    }
    /**
     * Holds the section whose "more info" button in bindNewProductSection was tapped last. It is
     * handed to the deeplink helpers and is not cleared afterwards.
     */
    var listDataItem: DashboardDataItem? = null
    /**
     * Read when cards are bound, so it must be set from the reviews setting before
     * populateDashboard runs; the order of onViewCreated keeps that. It gates the rating values of
     * the three-product section and the rating row of recent products.
     */
    var showRating = false
    /**
     * Holds the value of the stock format setting, filled in onViewCreated, and is passed as the
     * third argument of NetworkUtils.getStockStatus.
     */
    var currentLanguage: String = ""

    /**
     * Binds the three-product section. The first product fills the large slot; the second and
     * third fill the smaller slots only when the list has that many items, and empty slots keep
     * their layout defaults. Afterwards, the rating bars are shown or hidden from the shop
     * settings, the "more info" button is coloured and wired to the section's button action, and
     * the slots open their products. No divider is added after this section.
     */
    fun bindNewProductSection(item: DashboardDataItem, isLightSection: Boolean) {
        val view = inflateSection(R.layout.layout_home_new_products)

        val rlParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBackground = view.findViewById<AmsComposeView>(R.id.acv_new_product_background)
        val cvMoreInfo = view.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        val tvHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val viewHorizontal = view.findViewById<View>(R.id.view_separator_horizontal)
        val viewVertical = view.findViewById<View>(R.id.view_separator_vertical)

        val cvProduct = view.findViewById<CardView>(R.id.cv_product)

        val imgMain = view.findViewById<ImageView>(R.id.img_new_product_main)
        val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
        val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)
        val rBrating1 = view.findViewById<RatingBar>(R.id.rb_first_product)
        val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count_first)
        val tvFirstPrice = view.findViewById<TextView>(R.id.tv_first_product_price)
        val rlFirstProduct = view.findViewById<RelativeLayout>(R.id.rl_first_product)

        val imgSecond = view.findViewById<ImageView>(R.id.img_second_product)
        val tvQuantity2 = view.findViewById<TextView>(R.id.tv_quantity_second)
        val tvProductTitle2 = view.findViewById<TextView>(R.id.tv_second_product_title)
        val rBrating2 = view.findViewById<RatingBar>(R.id.rb_second_product)
        val tvReviewCount2 = view.findViewById<TextView>(R.id.tv_review_count)
        val tvSecondPrice = view.findViewById<TextView>(R.id.tv_second_price)
        val rlSecondProduct = view.findViewById<RelativeLayout>(R.id.rl_second_product)

        val imgThird = view.findViewById<ImageView>(R.id.img_third_product)
        val tvQuantity3 = view.findViewById<TextView>(R.id.tv_quantity_third)
        val tvProductTitle3 = view.findViewById<TextView>(R.id.tv_third_product_title)
        val rBrating3 = view.findViewById<RatingBar>(R.id.rb_third_product)
        val tvReviewCount3 = view.findViewById<TextView>(R.id.tv_review_count_third)
        val tvThirdPrice = view.findViewById<TextView>(R.id.tv_third_price)
        val rlThirdProduct = view.findViewById<RelativeLayout>(R.id.rl_third_product)

        // The label is cleaned and translated asynchronously, so the heading text appears only
        // when the translation callback runs. Its colour is set right away.
        AppUtils.translate(ViewUtils.clean(item.label), object :
            AppUtils.TranslationCallback {
            override fun onTranslationComplete(translatedText: String) {
                tvHeaderLabel.text = translatedText
            }
        })
        tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
        tvProductTitle.setTextColor(ColorUtils.toColorInt(ThemeColors.textPrimary()))
        tvProductTitle2.setTextColor(ColorUtils.toColorInt(ThemeColors.textPrimary()))
        tvProductTitle3.setTextColor(ColorUtils.toColorInt(ThemeColors.textPrimary()))
        tvFirstPrice.setTextColor(ColorUtils.toColorInt(ThemeColors.textPrimary()))
        tvSecondPrice.setTextColor(ColorUtils.toColorInt(ThemeColors.textPrimary()))
        tvThirdPrice.setTextColor(ColorUtils.toColorInt(ThemeColors.textPrimary()))
        viewHorizontal.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.borderColor()))
        viewVertical.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.borderColor()))

        // Product card look: card-background fill, 4-pixel border in the border colour and
        // 20-pixel corners.
        val shape = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(ColorUtils.toColorInt(ThemeColors.cardBackground()))
            this.setStroke(4, ColorUtils.toColorInt(ThemeColors.borderColor()))
            this.cornerRadius = 20f
        }

        cvProduct.background = shape

        // Without a colour object, the flat colour is applied only for a non-empty
        // section_bg_color string, so an empty string keeps the layout's own background. With an
        // object, the compose view draws the background instead.
        when {
            item.style.section_bg_color_object == null -> {
                item.style.section_bg_color?.takeIf { it.isNotEmpty() }?.let {
                    rlParent.setBackgroundColor(getSectionBgColorValue(item, isLightSection))
                }
            }
            else -> {
                acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLightSection))
            }
        }
        // Sizes the compose background to the section once layout is done. The listener removes
        // itself first, so it runs on the first layout pass only. The height is the parent's
        // measured height plus half the vertical separator's height: a 600-pixel parent and a
        // 40-pixel separator give 620. An unmeasured parent gives 0.
        rlParent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rlParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val parentHeight = rlParent.getMeasuredHeight()
                val layoutParams = acvBackground.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = if (parentHeight > 0)
                    (parentHeight + (viewVertical.getMeasuredHeight() / 2)) else 0
                acvBackground.layoutParams = layoutParams
            }
        })
        cvProduct.setCardBackgroundColor(ColorUtils.toColorInt(ThemeColors.cardBackground()))

        // The first slot reads index 0 only inside this check. The second and third slots check
        // the list size before reading index 1 and index 2.
        if (ViewUtils.hasItems(item.value)){
            // Rating values are filled only when showRating is on. The bars' visibility is decided
            // separately, further down, from two settings.
            if (showRating) {
                rBrating1.rating = ViewUtils.toFloatValue(item.value[0].average_rating)
                tvReviewCount.text = "(${item.value[0].rating_count})"
            }
            // getStockStatus returns the stock label and whether the product is in stock. A null
            // or empty label leaves the quantity text untouched; otherwise the label is translated
            // and coloured with the in_stock or out_of_stock colour.
            val stockInfo =
                NetworkUtils.getStockStatus(requireContext(), item.value[0],currentLanguage)
            if (stockInfo.first?.isNotEmpty() == true) {
                AppUtils.translate(stockInfo.first ?: "", object :
                    AppUtils.TranslationCallback {
                    override fun onTranslationComplete(translatedText: String) {
                        tvQuantity.text = translatedText
                    }
                })
                if (stockInfo.second) {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                } else {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

            }
            if (!item.value[0].images.isNullOrEmpty()) {
                val theme = defaultData.theme
                val fitImageHorizontally =
                    theme?.app_settings?.product_settings?.fit_image_horizontally

                // A fit_image_horizontally value of 1 loads the full-size src. Any other value, or
                // none, loads the medium size and falls back to src when medium is null.
                val shouldScaleImage = fitImageHorizontally?.toInt() == 1
                if (shouldScaleImage) {
                    ViewUtils.loadImage(
                        imgMain,
                        item.value[0].images?.get(0)?.src ?: ""
                    )
                } else {
                    ViewUtils.loadImage(
                        imgMain,
                        item.value[0].images?.get(0)?.medium
                            ?: item.value[0].images!![0].src
                    )
                }
            }
            val name1 = item.value[0].name
            AppUtils.translate(name1 ?: "", object :
                AppUtils.TranslationCallback {
                override fun onTranslationComplete(translatedText: String) {
                    tvProductTitle.text = translatedText
                }
            })
            // ApiData.instance is created on first need; the same null check recurs before many
            // ApiData calls in this class.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // Read once and reused for the prices of all three slots.
            var settings = ApiData.getSettingsData(requireContext())
            val currencySymbol = defaultData.currency_symbol ?: ""
            // The symbol may contain HTML entities, so it is decoded to plain text, e.g. "&amp;"
            // becomes "&".
            var calculatedCurrency = Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_COMPACT).toString()
            // getProductPrices gives the regular and sale prices as strings. Both are formatted
            // with the same settings and the decoded symbol.
            val (regularPrice, salePrice) = NetworkUtils.getProductPrices(item.value[0],defaultData)
            val formattedRegularPrice = NetworkUtils.formatPrice(
                regularPrice,
                settings, calculatedCurrency
            )
            val formattedSalePrice = NetworkUtils.formatPrice(
                salePrice,
                settings, calculatedCurrency
            )
            // The struck-through regular price is shown only when it is non-empty, the product is
            // on sale and the price is not the text "0.0". Otherwise only the sale price is shown.
            // For example, an on-sale product with regular "20.0" and sale "15.0" shows 20 struck
            // through, followed by 15.
            if (regularPrice.isNotEmpty() && item.value[0].on_sale && regularPrice.toString() != "0.0"
            ) {
                tvFirstPrice.text =
                    Html.fromHtml(("<s><font color=#a1a1a1>$formattedRegularPrice</font></s> <font color=#333333>$formattedSalePrice</font>"), Html.FROM_HTML_MODE_COMPACT)
                // In the dark theme the text is set a second time with dark-theme colours,
                // replacing the light version just set.
                if (AppConfig.theme == UiMode.DARK) {
                    tvFirstPrice.text = Html.fromHtml(("<s><font color=#525252>$formattedRegularPrice</font></s> <font color=#FFFFFF>$formattedSalePrice</font>"), Html.FROM_HTML_MODE_COMPACT)
                }
            } else {
                tvFirstPrice.text =
                    formattedSalePrice
            }


            // Second product, filled when the list has at least two items
            if (item.value.size > 1) {
                if (showRating) {
                    rBrating2.rating = ViewUtils.toFloatValue(item.value[1].average_rating)
                    tvReviewCount2.text = "(${item.value[1].rating_count})"
                }
                val stockInfo =
                    NetworkUtils.getStockStatus(requireContext(), item.value[1],currentLanguage)
                if (stockInfo.first?.isNotEmpty() == true) {
                    AppUtils.translate(stockInfo.first ?: "", object :
                        AppUtils.TranslationCallback {
                        override fun onTranslationComplete(translatedText: String) {
                            tvQuantity2.text = translatedText
                        }
                    })
                    if (stockInfo.second) {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                if (!item.value[1].images.isNullOrEmpty()) {
                    val theme = defaultData.theme
                    val fitImageHorizontally =
                        theme?.app_settings?.product_settings?.fit_image_horizontally

                    val shouldScaleImage = fitImageHorizontally?.toInt() == 1
                    if (shouldScaleImage) {
                        ViewUtils.loadImage(
                            imgSecond,
                            item.value[1].images?.get(0)?.src ?: ""
                        )
                    } else {
                        ViewUtils.loadImage(
                            imgSecond,
                            item.value[1].images?.get(0)?.medium
                                ?: item.value[1].images?.get(0)?.src!!
                        )
                    }
                }
                val name11 = item.value[1].name
                AppUtils.translate(name11 ?: "", object :
                    AppUtils.TranslationCallback {
                    override fun onTranslationComplete(translatedText: String) {
                        tvProductTitle2.text = translatedText
                    }
                })
                val (regularPrice1, salePrice1) = NetworkUtils.getProductPrices(
                    item.value[1],
                    defaultData
                )
                val formattedRegularPrice1 = NetworkUtils.formatPrice(
                    regularPrice1,
                    settings, calculatedCurrency
                )
                val formattedSalePrice1 = NetworkUtils.formatPrice(
                    salePrice1,
                    settings, calculatedCurrency
                )
                // Applies the same on-sale rule as the first slot, built with String.format
                // instead of a string template.
                if (regularPrice1.isNotEmpty() && item.value[1].on_sale && regularPrice1.toString() != "0.0") {
                    tvSecondPrice.text = Html.fromHtml((
                            java.lang.String.format(
                                "<s><font color=#a1a1a1>%s</font></s> <font color=#333333>%s</font>",
                                formattedRegularPrice1,
                                formattedSalePrice1,
                            )
                            ), Html.FROM_HTML_MODE_COMPACT)
                    // As in the first slot, the dark theme overwrites the light text that was just
                    // set.
                    if (AppConfig.theme == UiMode.DARK) {
                        tvSecondPrice.text = Html.fromHtml((
                                java.lang.String.format(
                                    "<s><font color=#525252>%s</font></s> <font color=#FFFFFF>%s</font>",
                                    formattedRegularPrice1,
                                    formattedSalePrice1,
                                )
                                ), Html.FROM_HTML_MODE_COMPACT)
                    }
                } else {
                    tvSecondPrice.text =
                        Html.fromHtml(
                            (java.lang.String.format(
                                "%s</font>",
                                formattedSalePrice1,

                                )
                                    ), Html.FROM_HTML_MODE_COMPACT
                        )
                }
            }

            // Third product, filled when the list has at least three items
            if (item.value.size > 2) {
                if (showRating) {
                    rBrating3.rating = ViewUtils.toFloatValue(item.value[2].average_rating)
                    tvReviewCount3.text = "(${item.value[2].rating_count})"
                }
                AppUtils.translate(item.value[2].name ?: "", object : AppUtils.TranslationCallback {
                    override fun onTranslationComplete(translatedText: String) {
                        tvProductTitle3.text = translatedText
                    }
                })
                val stockInfo =
                    NetworkUtils.getStockStatus(requireContext(), item.value[2],currentLanguage)
                if (stockInfo.first?.isNotEmpty() == true) {
                    AppUtils.translate(stockInfo.first ?: "", object :
                        AppUtils.TranslationCallback {
                        override fun onTranslationComplete(translatedText: String) {
                            tvQuantity3.text = translatedText
                        }
                    })
                    if (stockInfo.second) {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                if (!item.value[2].images.isNullOrEmpty()) {
                    val theme = defaultData.theme
                    val fitImageHorizontally =
                        theme?.app_settings?.product_settings?.fit_image_horizontally

                    val shouldScaleImage = fitImageHorizontally?.toInt() == 1
                    if (shouldScaleImage) {
                        ViewUtils.loadImage(
                            imgThird,
                            item.value[2].images?.get(0)?.src ?: ""
                        )
                    } else {
                        ViewUtils.loadImage(
                            imgThird,
                            item.value[2].images?.get(0)?.medium
                                ?: item.value[2].images?.get(0)?.src!!
                        )
                    }
                }
                val (regularPrice2, salePrice2) = NetworkUtils.getProductPrices(
                    item.value[2],
                    defaultData
                )
                val formattedRegularPrice2 = NetworkUtils.formatPrice(
                    regularPrice2,
                    settings, calculatedCurrency
                )
                val formattedSalePrice2 = NetworkUtils.formatPrice(
                    salePrice2,
                    settings, calculatedCurrency
                )
                if (regularPrice2.isNotEmpty() && item.value[2].on_sale && regularPrice2.toString() != "0.0") {

                    tvThirdPrice.text = Html.fromHtml((
                            java.lang.String.format(
                                "<s><font color=#a1a1a1>%s</font></s> <font color=#333333>%s</font>",
                                formattedRegularPrice2,
                                formattedSalePrice2
                            )
                            ), Html.FROM_HTML_MODE_COMPACT)
                    if (AppConfig.theme == UiMode.DARK) {
                        tvThirdPrice.text = Html.fromHtml((
                                java.lang.String.format(
                                    "<s><font color=#525252>%s</font></s> <font color=#FFFFFF>%s</font>",
                                    formattedRegularPrice2,
                                    formattedSalePrice2
                                )
                                ), Html.FROM_HTML_MODE_COMPACT)
                    }
                } else {
                    tvThirdPrice.text =
                        Html.fromHtml(
                            (java.lang.String.format(
                                "%s</font>",
                                formattedSalePrice2,
                            )
                                    ), Html.FROM_HTML_MODE_COMPACT
                        )
                }
            }
            // Queued only when the list has items. It sets the compose background to the parent's
            // height, without the half-separator the layout listener adds, so whichever of the two
            // runs last decides the final height.
            rlParent.post {
                acvBackground.layoutParams = (acvBackground.layoutParams as RelativeLayout.LayoutParams).apply {
                    this.width = RelativeLayout.LayoutParams.MATCH_PARENT
                    this.height = rlParent.height
                }
            }
        }

        // Rating bar visibility is decided here, even when the list is empty.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settings = ApiData.getSettingsData(requireContext())

        // With no settings stored, the rating bars keep their layout visibility.
        if (settings != null) {
            // Only the first entry with each id is consulted.
            val filteredSettings = settings.filter { item -> item.id == "woocommerce_enable_review_rating" }
            val filteredReviews = settings.filter { item -> item.id == "woocommerce_enable_reviews" }

            // Both the reviews setting and the review-rating setting must be "yes" to show all
            // three bars. Otherwise the first bar becomes INVISIBLE, keeping its space, and the
            // other two become GONE.
            if (filteredReviews.isNotEmpty() && filteredReviews[0].value == "yes" && filteredSettings.isNotEmpty() && filteredSettings[0].value == "yes") {
                rBrating1.visibility = View.VISIBLE
                rBrating2.visibility = View.VISIBLE
                rBrating3.visibility = View.VISIBLE
            } else {
                rBrating1.visibility = View.INVISIBLE
                rBrating2.visibility = View.GONE
                rBrating3.visibility = View.GONE
            }
        }

        // Button color
        let {
            // The button background follows the same rule in every section. No app_data uses the
            // plain section_button_color, app_data with colours uses the first entry's hex, and
            // app_data with an empty colour list leaves the card's colour unchanged.
            if (item.style.section_button_color_object?.app_data == null) {
                cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
            } else if (!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                val color = item.style.section_button_color_object.app_data.colors!![0].hex
                cvMoreInfo.setCardBackgroundColor(resolveColor(color))
            }
        }

        ivMoreInfo.imageTintList = ColorStateList.valueOf(getSectionButtonTextColor(item))

        // Each slot opens its product by index. openProduct(index, item) ignores an index past the
        // list, so a tap on an empty second or third slot does nothing.
        if (!item.value.isNullOrEmpty()) {
            rlFirstProduct.setOnClickListener { openProduct(0, item) }
            rlSecondProduct.setOnClickListener { openProduct(1, item) }
            rlThirdProduct.setOnClickListener { openProduct(2, item) }
        }

        // Dispatches on section_button_action, passing section_button_popover as the target of the
        // matching deeplink helper. "category" and "category_by_id" share one helper. "page" also
        // passes more_info_link_value, and "borderlessListing" passes it as the image. An unknown
        // or null action does nothing.
        cvMoreInfo.setOnClickListener {
            // The opened screen takes its title from the section's item.
            listDataItem = item
            when (item.style.section_button_action) {
                "category" -> AppUtils.openCategoryFromDeeplinkUpdated(
                    listDataItem = listDataItem,
                    productCategoryData = item.style.section_button_popover,
                    activity = requireContext()
                )

                "screen" -> AppUtils.openNativeScreenFromDeeplinkUpdated(
                    listDataItem = listDataItem,
                    nativeLink = item.style.section_button_popover,
                    activity = requireContext()
                )

                "product" -> {
                    AppUtils.openProductFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        productId = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }

                "post" -> {
                    AppUtils.openPostFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        postId = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }

                "page" -> {
                    AppUtils.openPageFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        pageID = item.style.section_button_popover,
                        linkValue = listDataItem?.more_info_link_value,
                        activity = requireContext()
                    )
                }
                "tag" -> {
                    AppUtils.openTagFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        tagData = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }
                "borderlessListing" -> {
                    AppUtils.crateBorderlessListingFromDeeplink(
                        listDataItem = listDataItem,
                        style = item.style.section_button_popover,
                        image = item.more_info_link_value,
                        activity = requireContext()
                    )
                }

                "custom" -> {
                    AppUtils.openCustomFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        customData = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }
                "category_by_id" -> {
                    AppUtils.openCategoryFromDeeplinkUpdated(
                        listDataItem = listDataItem,
                        productCategoryData = item.style.section_button_popover,
                        activity = requireContext()
                    )
                }

                "external" -> {
                    // Passes the nullable activity rather than requireContext(), unlike the other
                    // actions.
                    AppUtils.openExternalWebLink(
                        listDataItem, item.style.section_button_popover, activity
                    )
                }

                "deeplink" -> {
                    // The popover value, or an empty string, is checked for a product reference. A
                    // product opens its detail screen with the extracted number as its id;
                    // anything else opens as an external link.
                    AppUtils.isProductFromDeepLink(
                        item.style.section_button_popover ?: "",
                        onResult = { isProduct, extractedNumber ->
                            if (isProduct) {
                                AppUtils.openProductFromDeeplinkUpdated(
                                    listDataItem = listDataItem,
                                    productId = extractedNumber.toString(),
                                    activity = requireContext()
                                )
                            } else {
                                AppUtils.openExternalWebLink(
                                    listDataItem, item.style.section_button_popover, activity
                                )
                            }
                        }
                    )
                }

                else -> {}
            }

        }
    }

    /**
     * Binds the pages list. With more than five pages, only the first four are listed and the
     * "more" row appears: seven pages show four rows plus "more", while exactly five show all five
     * and no "more" row. A tap opens the page in WebViewFragment when the CMS web-view setting is
     * 1, otherwise in BlogPostFragment. No divider is added after this section.
     */
    fun addPagesSection(item: DashboardDataItem) {
        val entryView = inflateSection(R.layout.layout_home_pages)
        val recyclerViewPages: RecyclerView = entryView.findViewById(R.id.rv_pages)
        val linearLayoutParent: LinearLayout = entryView.findViewById(R.id.ll_parent)
        val relativeMorePages: RelativeLayout = entryView.findViewById(R.id.rl_more_pages)
        val viewHomeSeparator: View = entryView.findViewById(R.id.vw_home_sep)
        val textMore: TextView = entryView.findViewById(R.id.tv_more)
        val imageMoreArrow: ImageView = entryView.findViewById(R.id.iv_more_arrow)
        // A null value list becomes an empty list, which hides the section below.
        var dataList: MutableList<Value> = item.value ?: ArrayList()

        relativeMorePages.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.surface()))
        viewHomeSeparator.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.borderColor()))

        if(dataList.size > 5){
           // subList is a view of item.value, not a copy, and ends before index 4, so it holds
           // four pages.
           dataList = dataList.subList(0, 4)
           relativeMorePages.visibility = View.VISIBLE
           imageMoreArrow.imageTintList = ColorStateList.valueOf(ColorUtils.toColorInt(ThemeColors.forTheme(ThemeColors.primaryColor, ThemeColors.secondaryColor)))
           textMore.setTextColor(ColorUtils.toColorInt(ThemeColors.forTheme(ThemeColors.primaryColor, ThemeColors.secondaryColor)))
           AppUtils.translate(resources.getString(R.string._more), SetTextAction(textMore))
        }

        recyclerViewPages.layoutManager = LinearLayoutManager(requireContext())

        // The setting is read at tap time and unwrapped with !!, so enable_web_view_interface_bool
        // must be present when a page is tapped.
        val pageAdapter = PagesAdapter(dataList) { page ->
            val enableWebViewInterface =
                defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!!

            val fragment = if (enableWebViewInterface == 1) {
                WebViewFragment().apply {
                    // Set the page link as an argument
                    arguments = Bundle().apply {
                        putString("url", page.link)
                    }
                }
            } else {
                // BlogPostFragment opens with the page id, the rendered title and the
                // from_home_screen flag.
                BlogPostFragment().apply {
                    // Set the pageId as an argument
                    arguments = Bundle().apply {
                        putString("pageId", page.id.toString())
                        putString("pageTitle", page.title.rendered)
                        putBoolean("from_home_screen", true)
                    }
                }
            }
            navigateTo(fragment)
        }

        recyclerViewPages.adapter = pageAdapter

        // The adapter is still set; only the parent layout is hidden.
        if (dataList.isEmpty()) {
            linearLayoutParent.visibility = View.GONE
        }

        // The "more" row is visible only with more than five pages. Tapping it hands
        // action_for_more to the view model.
        relativeMorePages.setOnClickListener {
            viewModel?.openMoreLink(item.action_for_more, requireContext())
        }
    }

    /**
     * Binds the blog grid. The section background is a flat colour or a compose background. The
     * blog card uses a flat button colour, defaulting to white, or a second compose background
     * built from the button colour object. Blogs sit in a two-row grid that scrolls sideways with
     * divider lines both ways, and each opens in WebViewFragment or BlogPostFragment on tap. The
     * section hides when it has no blogs, but a divider follows in every case.
     */
    fun addBlogsSection(item: DashboardDataItem, isLightSection: Boolean = false) {
        val entryView: View = inflateSection(R.layout.layout_popular_blogs)
        val relativeLayoutParent: RelativeLayout = entryView.findViewById(R.id.rl_parent)
        val amsComposeView: AmsComposeView =
            entryView.findViewById(R.id.acv_popular_blogs_background)
        val amsComposeViewBlogItem: AmsComposeView =
            entryView.findViewById(R.id.acv_popular_blog_item_background)
        val cardViewBackground: CardView = entryView.findViewById(R.id.cv_blogs)
        val recyclerViewPopularBlogs: RecyclerView = entryView.findViewById(R.id.rv_popular_blogs)
        val textViewLabel: TextView = entryView.findViewById(R.id.tv_header_label)
        val cardViewMoreInfo: CardView = entryView.findViewById(R.id.cv_more_info)
        val imageViewMoreInfo: ImageView = entryView.findViewById(R.id.iv_more_info)

        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ColorUtils.toColorInt(ThemeColors.surface()))
            setStroke(4, ColorUtils.toColorInt(ThemeColors.borderColor()))
            cornerRadius = 20f
        }
        cardViewBackground.background = gradientDrawable

        if (item.style.section_bg_color_object == null) {
            relativeLayoutParent.setBackgroundColor(getSectionBgColorValue(item, isLightSection))
        }else{
            amsComposeView.setBackgroundStyle(buildSectionBgColor(item, isLightSection))
        }

        // Without a button colour object, the card takes section_button_color, or white when it is
        // null; Color.parseColor throws IllegalArgumentException on text it cannot parse. With an
        // object whose app_data is null, neither background is set.
        if (item.style.section_button_color_object == null) {
            cardViewBackground.setCardBackgroundColor(
                Color.parseColor(
                    item.style.section_button_color ?: "#FFFFFF"
                )
            )
        } else if (item.style.section_button_color_object.app_data != null) {
            amsComposeViewBlogItem.setBackgroundStyle(
                AppConfig.toBackground(item.style.section_button_color_object.app_data)
            )
        }

        cardViewMoreInfo.setOnClickListener {
            viewModel?.openMoreLink(item.action_for_more, requireContext())
        }
        // The label's HTML is reduced to plain text before translation.
        AppUtils.translate(
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),
            SetTextAction(textViewLabel)
        )

        textViewLabel.setTextColor(getSectionHeadingColor(item))
        imageViewMoreInfo.imageTintList =
            ColorStateList.valueOf(getSectionButtonTextColor(item))

        if (item.style.section_button_color_object?.app_data == null) {
            cardViewMoreInfo.setCardBackgroundColor(
                resolveColor(
                    item.style.section_button_color
                )
            )
        } else {
            if(!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()){
                cardViewMoreInfo.setCardBackgroundColor(
                    resolveColor(
                        item.style.section_button_color_object.app_data.colors[0].hex
                    )
                )
            }
        }

        // Horizontal orientation makes the span count a row count, giving two rows: six blogs lay
        // out as three columns of two.
        recyclerViewPopularBlogs.layoutManager = GridLayoutManager(requireContext(), 2, LinearLayoutManager.HORIZONTAL,false)
        recyclerViewPopularBlogs.adapter = BlogsAdapter(item.value ?: ArrayList()) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // isWebViewInterfaceEnabled decides per tap. When enabled, the blog link opens in a
            // web view; otherwise the native post screen opens with the id, title and the fromPost
            // and from_home_screen flags.
            if (ApiData.isWebViewInterfaceEnabled(defaultData)) {
                // Navigate to WebViewFragment and pass the URL
                val webViewFragment = WebViewFragment().apply {
                    // Set the page link as an argument
                    arguments = Bundle().apply {
                        putString("url", it.link)
                    }
                }
                navigateTo(webViewFragment)
            } else {
                val fragment = BlogPostFragment()
                    fragment.arguments = Bundle().apply {
                        putString("postId", it.id.toString())
                        putString("postTitle", it.title.rendered)
                        putBoolean("fromPost", true)
                        putBoolean("from_home_screen", true)
                    }
                navigateTo(fragment)
            }
        }

        // Queued on the list's message queue, so it runs after the current binding work has
        // finished.
        recyclerViewPopularBlogs.post(SectionPostRunnable(1, amsComposeView,
            relativeLayoutParent
        ))

        //Horizontal Line Divider
        val dividerLineHorizontal = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.HORIZONTAL
        )
        dividerLineHorizontal.setDrawable(dividerDrawable)
        recyclerViewPopularBlogs.addItemDecoration(dividerLineHorizontal)

        //Vertical Line Divider
        val dividerLineVertical = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.VERTICAL
        )
        dividerLineVertical.setDrawable(dividerDrawable)
        recyclerViewPopularBlogs.addItemDecoration(dividerLineVertical)

        // hiding the section view if value is null or empty
        if (item.value.isNullOrEmpty()) relativeLayoutParent.visibility = View.GONE
        // The divider is added even when the section is hidden.
        addDivider()
    }

    /**
     * Binds the product category grid. Its "more info" button goes through onClick, which
     * recognises cv_more_info and opens the categories screen. Uncategorised entries are dropped,
     * and an empty list hides the section. The remaining categories lay out in a horizontal grid
     * whose span count comes from the style, and tapping one opens ProductListFragment filtered to
     * that category.
     */
    fun addProductCategoriesSection(item: DashboardDataItem, isLightSection: Boolean = false) {
        val entryView: View = inflateSection(R.layout.layout_product_categories)
        val recyclerViewCategories: RecyclerView = entryView.findViewById(R.id.rv_product_categories)
        val relativeLayoutCategoriesParent: RelativeLayout =
            entryView.findViewById(R.id.rl_product_category_parent)
        val textViewLabel: TextView = entryView.findViewById(R.id.tv_header_label)

        val amsComposeView: AmsComposeView =
            entryView.findViewById(R.id.acv_product_background)
        val cardViewMoreInfo: CardView = entryView.findViewById(R.id.cv_more_info)
        val imageViewMoreInfo: ImageView = entryView.findViewById(R.id.iv_more_info)

        // Without a colour object, an empty section_bg_color keeps the layout background.
        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                relativeLayoutCategoriesParent.setBackgroundColor(
                    getSectionBgColorValue(
                        item,
                        isLightSection
                    )
                )
            }
        }else{
            amsComposeView.setBackgroundStyle(buildSectionBgColor(item, isLightSection))
        }

        // Routed through onClick, so this button shares the fragment's View.OnClickListener
        // handling.
        cardViewMoreInfo.setOnClickListener { onClick(it) }

        AppUtils.translate(
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),
            SetTextAction(textViewLabel)
        )
        textViewLabel.setTextColor(getSectionHeadingColor(item))
        imageViewMoreInfo.imageTintList =
            ColorStateList.valueOf(getSectionButtonTextColor(item))

        if (item.style.section_button_color_object?.app_data == null) {
            cardViewMoreInfo.setCardBackgroundColor(
                resolveColor(
                    item.style.section_button_color
                )
            )
        } else {
            if(!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()){
                cardViewMoreInfo.setCardBackgroundColor(
                    resolveColor(
                        item.style.section_button_color_object.app_data.colors[0].hex
                    )
                )
            }
        }

        // When the list is non-empty, listData is item.value itself, not a copy, so the removals
        // below change the section's own data.
        val listData: ArrayList<Value> =
            if (!item.value.isNullOrEmpty()) item.value else ArrayList()

        for (index in listData.indices) {
            // The slugs "uncategorized" and "uncategorised" match regardless of case.
            if (index < listData.size && (listData[index].slug.equals("uncategorized", true) || listData[index].slug.equals("uncategorised", true))) {
                listData.remove(listData[index])
            }
        }

        if (listData.isEmpty()) relativeLayoutCategoriesParent.visibility = View.GONE

        // With a horizontal GridLayoutManager the span count is the number of rows.
        // GridLayoutManager rejects a span count below 1, so product_categories_columns must be at
        // least 1.
        val columns = item.style.product_categories_columns

        // Set layout manager based on the column count
        recyclerViewCategories.layoutManager =
            GridLayoutManager(requireContext(), columns, LinearLayoutManager.HORIZONTAL, false)

        // Opens ProductListFragment with the category's search URL and the saved sort. Category id
        // 12 titled Shoes gives the search products URL followed by
        // "?category=12&category_title=Shoes", and the filter URL gets "?on_sale=1".
        val adapter = ProductCategoriesAdapter(requireContext(), listData, item.style) { categoryId, categoryTitle ->
            val productListFragment = ProductListFragment()
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // getSortParams splits the stored sort option into a pair whose first value is the
            // order-by field and whose second is the order.
            val (selectedOrderBy, selectedOrder) = NetworkUtils.getSortParams(ApiData.getSortOption(requireContext()))
            productListFragment.arguments = Bundle().apply {
                putString("productListTitle", categoryTitle)
                putString("product_url", defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + categoryId + "&category_title=" + categoryTitle)
                putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1")
                putString("order", selectedOrder)
                putString("order_by", selectedOrderBy)
                putBoolean("is_sticky", true)
            }
            navigateTo(productListFragment)
        }

        recyclerViewCategories.adapter = adapter

        recyclerViewCategories.isNestedScrollingEnabled = false
        recyclerViewCategories.post(SectionPostRunnable(0, amsComposeView,
            relativeLayoutCategoriesParent
        ))
        addDivider()
    }



    /**
     * Binds the recently viewed products row. Its cards come from ApiData.getRecentProducts, not
     * from the section's value list, and its "more info" card is always hidden. The adapter and
     * parent are kept in recentProductsAdapter and mRecentlyAddedProductLayoutParent, so the
     * refreshRecentProducts observer can refill the row and show or hide it. Each card shows
     * image, stock label, title, rating, discount badge, prices and a wishlist heart, and opens
     * its product on tap.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRecentProducts(sectionItem: DashboardDataItem, isLightSection: Boolean) {
        // Inflate the layout for recent products section
        val view = inflateSection(R.layout.layout_recent_products)
        // Assigned before the adapter, so whenever the observer in onViewCreated finds the adapter
        // initialized, this parent is set too.
        mRecentlyAddedProductLayoutParent = view.findViewById(R.id.rl_parent)
        val rlMainComposeView =
            view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val title = view.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val cvMoreRecentProducts = view.findViewById<CardView>(R.id.cv_more_info)
        cvMoreRecentProducts.isVisible = false

        // Without a colour object the flat colour is applied even for an empty section_bg_color.
        // With an object, only non-null app_data sets the compose background.
        if (sectionItem.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(getSectionBgColorValue(sectionItem, isLightSection))
        } else {
            if (sectionItem.style.section_bg_color_object.app_data != null) {
                rlMainComposeView.setBackgroundStyle(buildSectionBgColor(sectionItem, isLightSection))
            }
        }

        // Bind title
        AppUtils.translate(
            Html.fromHtml(sectionItem.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),
            SetTextAction(title)
        )

        // Products shown in this section
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The cards come from locally stored recent products, so the row can show data even when
        // the section's value list is empty.
        val list = ApiData.instance!!.getRecentProducts(requireContext())

        title.setTextColor(getSectionHeadingColor(sectionItem))

        // Background color of the "more info" button
        if (sectionItem.style.section_button_color_object?.app_data == null) {
            cvMoreRecentProducts.setCardBackgroundColor(resolveColor(sectionItem.style.section_button_color))
        } else {
            val colors = sectionItem.style.section_button_color_object.app_data.colors
            if (colors != null && colors.isNotEmpty()) {
                cvMoreRecentProducts.setCardBackgroundColor(
                    resolveColor(
                        sectionItem.style.section_button_color_object.app_data.colors[0].hex
                    )
                )
            }
        }
        // Set layout manager for RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
        // Bind product data to the RecyclerView adapter
        recentProductsAdapter = BindingListAdapter(
            layoutId = R.layout.layout_item_recent_products,
            dataSet = list,
            disableRecycling = true,
            onBind = { _, product, _, view ->
                val compViewParent = view.findViewById<AmsComposeView>(R.id.comp_view)
                val ivRecentProduct = view.findViewById<ImageView>(R.id.iv_recent_product)
                val cvMainProduct = view.findViewById<CardView>(R.id.cv_parent)
                val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)
                val llRating = view.findViewById<LinearLayout>(R.id.ll_rating)
                val rbProduct = view.findViewById<RatingBar>(R.id.rb_product)
                val tvRatingCount = view.findViewById<TextView>(R.id.tv_review_count)
                val tvProductMetaValue1 = view.findViewById<TextView>(R.id.tv_old_price)
                val tvProductMetaValue2 = view.findViewById<TextView>(R.id.tv_new_price)
                val tv_tv_quantity_type = view.findViewById<TextView>(R.id.tv_quantity)
                val cvProductPercentage =
                    view.findViewById<RelativeLayout>(R.id.cv_product_percentage)
                val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)
                val ivHeart = view.findViewById<ImageView>(R.id.iv_heart)
                val ivImageDiscount =
                    view.findViewById<ImageView>(R.id.iv_discount_percentage)
                val dr = GradientDrawable().apply {
                    // Each bound card gets a new rounded drawable: card-background fill, 3-pixel
                    // border and 20-pixel corners.
                    shape = GradientDrawable.RECTANGLE
                    setColor(ThemeColors.cardBackground().toArgb()) // Color of the rounded rectangle
                    setStroke(
                        3, ThemeColors.borderColor().toArgb()
                    ) // Stroke width and color
                    cornerRadius = 20f
                }

                cvMainProduct.background = dr
                tvProductTitle.setTextColor(ThemeColors.textPrimary().toArgb())
                tvRatingCount.setTextColor(ThemeColors.secondaryTextColor().toArgb())
                tvProductMetaValue1.setTextColor(ThemeColors.secondaryTextColor().toArgb())
                tvProductMetaValue2.setTextColor(ThemeColors.textPrimary().toArgb())

                // Favorite button
                if (NetworkUtils.isWishlistEnabled) {
                    // Heart visibility follows NetworkUtils.isWishlistEnabled at bind time.
                    ivHeart.isVisible = true
                } else {
                    ivHeart.isVisible = false
                }
                val context = requireContext()
                val sharedPreferences =
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)

                if (isLoggedIn) {
                    // The heart is red only for a logged-in user whose stored wishlist contains
                    // the product id as a string; otherwise it shows the outline icon.
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    if (ApiData.instance!!.getWishListModels(requireContext()).contains(product.id.toString())) {
                        ivHeart.setImageDrawable(ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_heart_red
                        ))
                    } else ivHeart.setImageDrawable(ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_heart
                    ))
                } else ivHeart.setImageDrawable(ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_heart
                ))

                ivHeart.setOnClickListener(
                    FavoriteClickListener(
                        this, product, ivHeart
                    )
                )

                updateDiscountBadge(
                    product, cvProductPercentage, tvDiscountPercent, ivImageDiscount
                )

                if (sectionItem.style.section_button_color_object == null) {
                    // Card fill: with no button colour object, a non-empty section_button_color is
                    // parsed with Color.parseColor. With an object, the compose view behind the
                    // card gets a background from its app_data.
                    val sectionBgColor = sectionItem.style.section_button_color

                    if (!sectionBgColor.isNullOrEmpty()) {
                        cvMainProduct.setCardBackgroundColor(
                            ColorStateList.valueOf(Color.parseColor(sectionBgColor))
                        )
                    }
                } else {
                    // Gradient background for the product card
                    compViewParent.setBackgroundStyle(
                        AppConfig.toSectionBackground(sectionItem.style.section_button_color_object.app_data)
                    )
                }

                if (!product.images.isNullOrEmpty()) {
                    // Uses the full-size src of the first image; without images, the placeholder
                    // drawable is shown.
                    ViewUtils.loadImage(ivRecentProduct, product.images[0].src)
                } else {
                    ivRecentProduct.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(), R.drawable.img_placeholder
                        )
                    )
                }

                val (stockStatus, isInStock) = NetworkUtils.getStockStatus(
                    requireContext(),
                    product,
                    currentLanguage
                )
                ViewUtils.setVisible(
                    tv_tv_quantity_type, !stockStatus.isNullOrEmpty()
                )

                if (!stockStatus.isNullOrEmpty()) {
                    // The stock label is visible only when non-empty, and is then translated and
                    // coloured by stock state.
                    AppUtils.translate(stockStatus, SetTextAction(tv_tv_quantity_type))

                    tv_tv_quantity_type.setTextColor(
                        if (isInStock) {
                            requireContext().getColor(R.color.in_stock)
                        } else {
                            requireContext().getColor(R.color.out_of_stock)
                        }
                    )
                }
                AppUtils.translate(
                    ViewUtils.clean(product.name),
                    SetTextAction(tvProductTitle)
                )

                //Show Star Rating
                ViewUtils.setVisible(llRating, showRating)

                // Bind rating values
                rbProduct.rating = ViewUtils.toFloatValue(product.average_rating)
                tvRatingCount.text = "(${product.rating_count})"
                // Format price values and set them to views
                val prices = NetworkUtils.getProductPrices(
                    product, defaultData
                )
                val temp1 = NetworkUtils.getProductPrices(
                    product,
                    defaultData
                ).first.replace(
                    Html.fromHtml(
                        defaultData.currency_symbol ?: "",
                        Html.FROM_HTML_MODE_COMPACT
                    ).toString(),
                    ""
                )

                val temp2 = NetworkUtils.getProductPrices(
                    product,
                    defaultData
                ).second.replace(
                    Html.fromHtml(
                        defaultData.currency_symbol ?: "",
                        Html.FROM_HTML_MODE_COMPACT
                    ).toString(),
                    ""
                )
                val priceValue1 = temp1.toFloatOrNull()?.toFloat()
                val priceValue2 = temp2.toFloatOrNull()?.toFloat()
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val productCaliculation = ApiData.instance!!.getSettingsData(requireContext())
                val currencySymbol1 =
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                        .toString()

                val formattedPriceOne =
                    NetworkUtils.formatPrice(
                        prices.first,
                        productCaliculation,
                        currencySymbol1
                    )
                val formattedPriceTwo =
                    NetworkUtils.formatPrice(
                        prices.second,
                        productCaliculation,
                        currencySymbol1
                    )
                val currencySymbol2 =
                    Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                        .toString()


                // Check if priceOne is non-empty and set the visibility of the old price view
                val productPriceOne =
                    NetworkUtils.getPriceValue(
                        prices.first,
                        productCaliculation,
                        currencySymbol2
                    )
                if (prices.first.isNotEmpty() && product.on_sale && productPriceOne != 0.0
                ) {
                    // The old price is shown only when the product is on sale, has a non-empty
                    // first price, and getPriceValue does not give 0.0 for it. An on-sale product
                    // at 20, now 15, shows 20 above 15, while a regular price of 0 hides the old
                    // price view.
                    tvProductMetaValue1.isVisible = true // Show the old price view
                    ViewUtils.setPricesAsync(tvProductMetaValue1, formattedPriceOne)
                } else {
                    tvProductMetaValue1.isVisible = false // Hide the old price view
                }

                // Set price two
                tvProductMetaValue2.text = formattedPriceTwo

                // Card click listener
                cvMainProduct.setOnClickListener(ProductClickAction(2, this, product))
            },
        )

        // Set the adapter to the RecyclerView
        recyclerView.adapter = recentProductsAdapter
        recyclerView.post(SectionPostRunnable(rlMainComposeView, this, 0))
        // Handle potential empty state
        if (list.isEmpty()) {
            // Hidden while the stored list is empty; the refreshRecentProducts observer shows it
            // again once products exist.
            mRecentlyAddedProductLayoutParent.isVisible = false
        }
        addDivider()
    }

    /**
     * Appends a one-pixel line in the border colour to llContainer. ActionBar.LayoutParams is not
     * LinearLayout's own type, so LinearLayout converts it on addView, keeping the MATCH_PARENT
     * width and the 1-pixel height.
     */
    fun addDivider() {
        val divider = View(requireContext()).apply {
            layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, 1  // height in pixels
            )
            setBackgroundColor(ThemeColors.borderColor().toArgb())
        }

        binding.llContainer.addView(divider)
    }

    /**
     * Embeds a web page as a section. The first value's target_url is loaded by a child
     * WebViewFragment placed in a new FrameLayout appended to llContainer; a missing list or empty
     * URL adds nothing. The arguments ask for a nested view without the home header, the free-plan
     * banner or the web view's own header.
     */
    private fun openSectionWebView(dashboard: DashboardDataItem) {
        val targetUrl = if (!dashboard.value.isNullOrEmpty()) {
            dashboard.value!![0].target_url
        } else {
            ""
        }
        if (targetUrl.isNullOrEmpty()) return

        // Create a FrameLayout container for the webview
        val webViewContainer = FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The child fragment manager finds its container by id in this view hierarchy, so each
            // container gets a freshly generated id.
            id = View.generateViewId()
        }

        // Create WebViewFragment instance and pass the URL
        val webPageFragment = WebViewFragment()
        val bundle = Bundle().apply {
            putString("url", targetUrl) // Pass the URL to the fragment
            putBoolean("is_nested_webview", true) // Indicate this is a nested webview
            putBoolean("show_home_header", false) // Don't show home header
            putBoolean("show_free_plan", false) // Don't show free plan
            putBoolean("disable_webview_header", true) // Disable the webview header
            putBoolean("fromBottom", true) // Back on it is home's own back
        }
        webPageFragment.arguments = bundle

        // Add the container to the root layout
        binding.llContainer.addView(webViewContainer)

        // Add fragment to the container
        childFragmentManager.beginTransaction().add(
            webViewContainer.id, webPageFragment, "someTag1"
        ).commit()
    }

    /** The nested web views belong to this view: they go with it (the next view adds its own). */
    override fun onDestroyView() {
        // Runs synchronously before super, so the child fragments are removed while their
        // containers still exist. Allowing state loss lets this run even after the instance state
        // has been saved.
        childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }.commitNowAllowingStateLoss()
        super.onDestroyView()
    }

    fun getProductViewModel(): CartSummaryViewModel = productViewModel

    fun getDashboardViewModel(): WishlistViewModel = wishlistViewModel

    /**
     * Starts a network load of the dashboard. Online, the placeholder is shown and the view model
     * fetches from the async dashboard URL, which is unwrapped with !! and must be present; the
     * dashboardData observer in onViewCreated handles the result. Offline, the no-internet image
     * replaces the container and any refresh spinner stops.
     */
    private fun loadDashboard() {
        // The social row stays hidden until populateDashboard decides on it.
        binding.llSocialIcons.isVisible = false
        // Check if there is network connectivity
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            showShimmer()
            binding.ivTimeout.isVisible = false
            binding.llContainer.isVisible = true
            viewModel.loadAsyncDashboard(defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!)

        } else {
            // Hide the shimmer effect if there is no network connection
            hideShimmer()
            binding.ivTimeout.isVisible = true
            binding.ivTimeoutImage.setImageResource(ThemeColors.noInternetImage())
            binding.llContainer.isVisible = false
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun hideShimmer() {
        binding.shimmerComposeView.isVisible = false
    }


    /**
     * These view models are scoped to the activity, so other fragments of the same activity share
     * the same instances and their LiveData.
     */
    val dashboardViewModel: DashboardViewModel by activityViewModels()
    /**
     * Without the renamed getter, the property's JVM getter would be getProductViewModel, which
     * would clash with the explicit function of that name.
     */
    @get:JvmName("productViewModelValue")
    val productViewModel: CartSummaryViewModel by activityViewModels()
    val wishlistViewModel: WishlistViewModel by activityViewModels()


    /**
     * Renders the dashboard. Items with enable equal to 1 are kept and sorted by style.order read
     * as an integer. A non-numeric order sorts last, and sortedBy keeps list order for ties, so
     * orders "2", "1" and "x" give 1, 2, x. A single web view, or a header followed by a web view,
     * hands the whole screen to HomeActivity; any other list is built section by section. The
     * social links row is set up afterwards in every case.
     */
    fun populateDashboard(dashboardDataList: DashboardData) {
        val enableItems = dashboardDataList.filter { it.enable == 1 }
        val sortedList = enableItems.sortedBy { it.style.order.toIntOrNull() ?: Int.MAX_VALUE }

        when {
            // An empty list builds nothing, but the social row below is still set up.
            sortedList.isEmpty() -> {}
            // && binds tighter than ||, so this case matches exactly one web_view item, or exactly
            // two items with home_header first and web_view second.
            sortedList.size == 1 && sortedList[0].style.view_type == "web_view" ||
                    (sortedList.size == 2 && sortedList[0].style.view_type == "home_header" && sortedList[1].style.view_type == "web_view") -> {

                // The web view is the last item in both shapes.
                val viewItem = sortedList[sortedList.size - 1]
                if (viewItem.style.view_type == "web_view") {
                    viewItem.value?.let {
                        if (it.isNotEmpty()) {
                            val webViewFragment = WebViewFragment()
                            val bundle = Bundle()
                            bundle.putString("url", it[0].target_url)
                            bundle.putBoolean("fromBottom", true)

                            // The activity decides whether its home header stays visible; the web
                            // view's own header is disabled either way.
                            if ((requireActivity() as HomeActivity).showsHomeHeader()) {
                                bundle.putBoolean("show_home_header", true)
                                bundle.putBoolean("disable_webview_header", true)
                            } else {
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("disable_webview_header", true)

                            }

                            bundle.putBoolean("fromBottom", true)
                            // The activity then records the web view as home, keeps this fragment
                            // as its dashboard fragment, and shows the web view in its place.
                            webViewFragment.arguments = bundle

                            (requireActivity() as HomeActivity).isWebViewHome = true
                            (requireActivity() as HomeActivity).homeWebViewFragment = webViewFragment

                            (requireActivity() as HomeActivity).setDashboardFragment(this)
                            (requireActivity() as HomeActivity).showFragment(webViewFragment, true)
                        }
                    }
                }
            }

            else -> {
                // Flipped after every item, whether or not the item produced a view, so the
                // light/dark alternation follows position in sortedList. Items 1 to 4 are light,
                // dark, light, dark even if item 2 is a web view skipped while offline.
                var isLightSection = true
                for (item in sortedList) {
                    when {
                        // Banner: shows the first value's image_src when there are values,
                        // otherwise a solid colour or compose gradient. Then it sets the text
                        // colour, translated text, font size, font face and alignment. No divider
                        // follows a banner.
                        item.style.view_type == "banner" -> {
                            if (item.style.view_type == "banner" && ViewUtils.isEnabled(item.enable)) {
                                ViewUtils.logMessage(this, "inside banner")
                                val layout = inflateSection(R.layout.layout_banner)
                                val ll_banner: RelativeLayout =
                                    layout.findViewById(R.id.ll_banner)
                                val iv_banner: ImageView = layout.findViewById(R.id.iv_banner)
                                val tv_banner: TextView = layout.findViewById(R.id.tv_banner)

                                val acvComposeView: AmsComposeView =
                                    layout.findViewById(R.id.ams_compose_view)
                                // The compose view is made visible on the next pass of its message
                                // queue.
                                acvComposeView.post { acvComposeView.setVisibility(View.VISIBLE) }

                                if (ViewUtils.hasItems(item.value)) {
                                    iv_banner.visibility = View.VISIBLE
                                    ViewUtils.loadImage(
                                        iv_banner,
                                        item.value!![0].image_src
                                    )
                                } else {
                                    // The solid colour string is used when there is no colour
                                    // object or the object has no app_data. An empty string keeps
                                    // the layout background.
                                    if (item.style.main_banner_solid_color_object == null || item.style.main_banner_solid_color_object?.app_data == null) {

                                        if (!item.style.main_banner_solid_color.isNullOrEmpty()) {
                                            ll_banner.setBackgroundColor(Color.parseColor(item.style.main_banner_solid_color))
                                        }
                                    } else {

                                        val background_object =
                                            AppConfig.toSectionBackground(item.style.main_banner_solid_color_object?.app_data)

                                        val gradientBackground = ThemeColors.getSectionBackground(
                                            ThemeColors.backgroundType,
                                            ThemeColors.defaultType,
                                            background_object
                                        )
                                        acvComposeView.setBackgroundStyle(gradientBackground)
                                    }
                                }

                                // The text colour comes from the plain string when there is no
                                // colour object. With an object, its first colour entry is used,
                                // and nothing changes when it has no entries.
                                if (item.style.main_banner_font_color_object == null || item.style.main_banner_font_color_object?.app_data == null) {

                                    if (!item.style.main_banner_font_color.isNullOrEmpty()) {
                                        val titleColor = ThemeColors.textColor(
                                            ThemeColors.defaultType,
                                            ThemeColors.textType,
                                            null,
                                            item.style.main_banner_font_color
                                        )
                                        tv_banner.setTextColor(titleColor.toArgb())
                                    }
                                } else {
                                    if (ViewUtils.hasItems(item.style.main_banner_font_color_object?.app_data?.colors)) {
                                        val background_object =
                                            AppConfig.toSectionBackground(item.style.main_banner_font_color_object?.app_data)

                                        val gradientBackground = ThemeColors.textColor(
                                            ThemeColors.defaultType,
                                            ThemeColors.textType,
                                            background_object.colors?.get(0),
                                            item.style.main_banner_font_color
                                        )
                                        tv_banner.setTextColor(gradientBackground.toArgb())
                                    }
                                }
                                val label = item.style.main_banner_text ?: ""

                                AppUtils.translate(label, SetTextAction(tv_banner))


                                // A font size such as "20px" has "px" stripped and is multiplied
                                // by 1.4, so 20 becomes 28; the textSize setter treats the result
                                // as scaled pixels. Text that does not parse as a number throws
                                // NumberFormatException here.
                                if (item.style.main_banner_font_size.isNotEmpty()) {
                                    val font_size = item.style.main_banner_font_size
                                    val font =
                                        font_size.replace("px", "").toDouble()
                                    tv_banner.textSize = (font * 1.4).toFloat()
                                }

                                // Loads "fonts/<name>.ttf" from assets. A missing asset throws,
                                // the exception is caught and printed, and the default typeface
                                // stays.
                                try {
                                    if (item.style.main_banner_font_name != null && item.style.main_banner_font_name?.isNotEmpty() == true) {
                                        val typeface = Typeface.createFromAsset(
                                            requireContext().assets,
                                            "fonts/" + item.style.main_banner_font_name + ".ttf"
                                        )
                                        tv_banner.typeface = typeface
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }

                                // Alignment "flex-end" maps to END, "flex-start" to START, and any
                                // other non-null value to horizontal centre. A null setting leaves
                                // the gravity from the layout.
                                if (defaultData.theme?.dashboard_screen != null) {
                                    if (defaultData.theme?.dashboard_screen?.main_banner_text_align != null) {
                                        when (defaultData.theme?.dashboard_screen?.main_banner_text_align) {
                                            "flex-end" -> {
                                                tv_banner.gravity = Gravity.END
                                            }

                                            "flex-start" -> {
                                                tv_banner.gravity = Gravity.START
                                            }

                                            else -> {
                                                tv_banner.gravity = Gravity.CENTER_HORIZONTAL
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Three-product section; bindNewProductSection adds no divider after it.
                        item.style.view_type == "prod_1_2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside new products")
                                bindNewProductSection(item, isLightSection)
                            }
                        }

                        item.style.view_type == "blog_cat_2x2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside blog categories")
                                bindBlogCategories(item, isLightSection)
                            }
                        }

                        // Featured products: shows up to four products in a vertical list with
                        // divider lines, with the button wired to MoreInfoClickListener. The
                        // section hides when it has no products and is followed by a divider.
                        item.style.view_type == "prod_4x1" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside featured products")
                                val bindingProduct =
                                    inflateSection(R.layout.layout_featured_products)
                                val rlParent: RelativeLayout =
                                    bindingProduct.findViewById(R.id.rl_parent)
                                val acvComposeView: AmsComposeView =
                                    bindingProduct.findViewById(R.id.acv_featured_product_background)
                                val tvHeaderLabel: TextView =
                                    bindingProduct.findViewById(R.id.tv_header_label)
                                val rvProduct: RecyclerView =
                                    bindingProduct.findViewById(R.id.rv_featured_products)
                                val cvMoreInfo: CardView =
                                    bindingProduct.findViewById(R.id.cv_more_info)
                                val ivMoreInfo: ImageView =
                                    bindingProduct.findViewById(R.id.iv_more_info)
                                val cvProduct: CardView =
                                    bindingProduct.findViewById(R.id.cv_product)

                                // The same drawable instance becomes the background of both the
                                // card and the list.
                                val shape = GradientDrawable()
                                shape.shape = GradientDrawable.RECTANGLE
                                shape.setColor(ThemeColors.backgroundColor().toArgb())
                                shape.setStroke(4, ThemeColors.borderColor().toArgb())
                                shape.cornerRadius = 20f
                                cvProduct.background = shape
                                rvProduct.background = shape

                                if (item.style.section_bg_color_object == null ) {
                                    rlParent.setBackgroundColor(getSectionBgColorValue(item,isLightSection))
                                } else if (item.style.section_bg_color_object?.app_data != null) {
                                    acvComposeView.setBackgroundStyle(buildSectionBgColor(item , isLightSection))
                                }

                                cvMoreInfo.setOnClickListener(MoreInfoClickListener(this, item))

                                AppUtils.translate(Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),SetTextAction(tvHeaderLabel))
                                tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
                                ivMoreInfo.setImageTintList(
                                    ColorStateList.valueOf(getSectionButtonTextColor(item))
                                )
                                if (item.style.section_button_color_object?.app_data == null) {
                                    cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
                                } else {
                                    if(!item.style.section_button_color_object?.app_data?.colors.isNullOrEmpty()) {
                                        cvMoreInfo.setCardBackgroundColor(
                                            resolveColor(
                                                item.style.section_button_color_object?.app_data?.colors!![0].hex
                                            )
                                        )
                                    }
                                }
                                val saleProductItemList = item.value ?: ArrayList()
                                // subList(0, 4) keeps the first four products as a view of
                                // item.value.
                                var newProducts = if (saleProductItemList.size > 4) {
                                    saleProductItemList.subList(0, 4)
                                } else {
                                    saleProductItemList
                                }

                                // Stored so the productViewModel cartUpdated observer can rebind
                                // it. With several sections of this type, the field holds the last
                                // one built.
                                featuredProductsAdapter = BindingListAdapter(
                                    R.layout.layout_item_featured_product,
                                    newProducts,
                                    onBind = ProductItemBinder(this)
                                )
                                rvProduct.apply {
                                    layoutManager = LinearLayoutManager(requireContext())
                                    adapter = featuredProductsAdapter
                                }
                                // Match the compose background to the section height once laid out
                                rvProduct.post {
                                    acvComposeView.layoutParams.height = rlParent.height
                                    acvComposeView.requestLayout()
                                }

                                val itemDecoration = DividerItemDecoration(
                                    requireContext(),
                                    DividerItemDecoration.VERTICAL
                                )
                                itemDecoration.setDrawable(dividerDrawable)
                                rvProduct.addItemDecoration(itemDecoration)


                                if (!(item.value != null && item.value.isNotEmpty())) {
                                    rlParent.visibility = View.GONE
                                }

                                addDivider()
                            }
                        }

                        // Sale products: shows up to four products in a two-column grid, that is
                        // two rows of two, with divider lines both ways. A button colour object
                        // gives the card a compose background; otherwise it gets a flat button
                        // colour, defaulting to white.
                        item.style.view_type == "prod_2x2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside sale products - $isLightSection")
                                val bindingProduct =
                                    inflateSection(R.layout.layout_sale_products)
                                val rlParent: RelativeLayout =
                                    bindingProduct.findViewById(R.id.rl_parent)
                                val acvComposeView: AmsComposeView =
                                    bindingProduct.findViewById(R.id.acv_sale_products_background)
                                val acvComposeItemView: AmsComposeView =
                                    bindingProduct.findViewById(R.id.acv_sale_product_item_background)
                                val cvProduct: CardView =
                                    bindingProduct.findViewById(R.id.cv_product)
                                val rvProduct: RecyclerView =
                                    bindingProduct.findViewById(R.id.rv_sale_product)
                                val tvHeaderLabel: TextView =
                                    bindingProduct.findViewById(R.id.tv_header_label)
                                val cvMoreInfo: CardView =
                                    bindingProduct.findViewById(R.id.cv_more_info)
                                val ivMoreInfo: ImageView =
                                    bindingProduct.findViewById(R.id.iv_more_info)

                                val shape = GradientDrawable()
                                shape.shape = GradientDrawable.RECTANGLE
                                shape.setColor(ThemeColors.backgroundColor().toArgb())
                                shape.setStroke(4, ThemeColors.borderColor().toArgb())
                                shape.cornerRadius = 20f
                                cvProduct.background = shape

                                if (item.style.section_bg_color_object == null ) {
                                    rlParent.setBackgroundColor(getSectionBgColorValue(item,isLightSection))

                                } else    {
                                    acvComposeView.setBackgroundStyle(buildSectionBgColor(item , isLightSection))
                                }

                                if (item.style.section_button_color_object == null ) {
                                    cvProduct.setCardBackgroundColor(
                                        Color.parseColor(item.style.section_button_color ?: "#FFFFFF")
                                    )
                                } else {
                                    if (item.style.section_button_color_object?.app_data != null ) {
                                      acvComposeItemView.setBackgroundStyle(
                                          AppConfig.toSectionBackground(item.style.section_button_color_object?.app_data ))
                                    }
                                }

                                cvMoreInfo.setOnClickListener(MoreInfoClickListener(2, this, item))

                                 AppUtils.translate(Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),SetTextAction(tvHeaderLabel))
                                tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
                                ivMoreInfo.setImageTintList(
                                    ColorStateList.valueOf(getSectionButtonTextColor(item))
                                )

                                if (item.style.section_button_color_object?.app_data == null) {
                                    cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
                                } else {
                                    if(!item.style.section_button_color_object?.app_data?.colors.isNullOrEmpty()) {
                                        cvMoreInfo.setCardBackgroundColor(
                                            resolveColor(
                                                item.style.section_button_color_object?.app_data?.colors!![0].hex
                                            )
                                        )
                                    }
                                }

                                var saleProductItemList = item.value ?: ArrayList()
                                var newProducts = if (saleProductItemList.size > 4) {
                                    saleProductItemList.subList(0, 4)
                                } else {
                                    saleProductItemList
                                }

                                // Follows the same storage rule as featuredProductsAdapter: the
                                // last section of this type wins.
                                saleProductsAdapter = BindingListAdapter(
                                    R.layout.layout_item_sale_product,
                                    newProducts,
                                    onBind = ProductItemBinder(this)
                                )
                                rvProduct.apply {
                                    layoutManager = GridLayoutManager(requireContext(), 2)
                                    adapter = saleProductsAdapter
                                }

                                // Match the compose background to the section height once laid out
                                rvProduct.post {
                                    acvComposeView.layoutParams.height = rlParent.height
                                    acvComposeView.requestLayout()
                                }
                                val horizontalItemDecoration = DividerItemDecoration(
                                    requireContext(),
                                    DividerItemDecoration.HORIZONTAL
                                )
                                horizontalItemDecoration.setDrawable(dividerDrawable)
                                rvProduct.addItemDecoration(horizontalItemDecoration)

                                // Add vertical separator
                                val verticalItemDecoration = DividerItemDecoration(
                                    requireContext(),
                                    DividerItemDecoration.VERTICAL
                                )
                                verticalItemDecoration.setDrawable(dividerDrawable)
                                rvProduct.addItemDecoration(verticalItemDecoration)

                                if (!(item.value != null && item.value.isNotEmpty())) {
                                    rlParent.visibility = View.GONE
                                }

                                addDivider()
                            }
                        }

                        item.style.view_type == "cate_2xn" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside product categories- $isLightSection")
                                addProductCategoriesSection(item, isLightSection)
                            }
                        }

                        item.style.view_type == "page_nx1" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside pages")
                                addPagesSection(item)
                            }
                        }


                        // Only these two item types are bound, and item_type is compared ignoring
                        // case; any other type builds nothing. The cart branch does not test
                        // enable, which the filter above has already required.
                        item.style.view_type == "prod_1xn" -> {
                            if (item.enable == 1 && (item.item_type).equals(
                                    "recently_viewed_products",
                                    ignoreCase = true
                                )
                            ) {
                                ViewUtils.logMessage(
                                    this,
                                    "inside recently viewed products- $isLightSection"
                                )
                                bindRecentProducts(item, isLightSection)
                            } else if ((item.item_type).equals("cart", ignoreCase = true)) {
                                ViewUtils.logMessage(this, "inside cart products")
                                bindCartProducts(item, isLightSection)
                            }
                        }

                        item.style.view_type == "web_view" -> {
                            // Within a multi-section dashboard, the web view is embedded only
                            // while the network is available.
                            if (NetworkUtils.isNetworkAvailable(requireContext()) && item.enable == 1) {
                                ViewUtils.logMessage(this, "inside webview")
                                openSectionWebView(item)
                            }
                        }

                        // Recent blogs: shows a sideways list of the section's blogs bound by
                        // RecentBlogBinder, with MoreInfoClickListener on the button. The section
                        // hides when empty and is followed by a divider.
                        item.style.view_type == "blog_1xn" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside recent blogs")
                                val bindingRecentBlogs =
                                    inflateSection(R.layout.layout_recent_blogs)
                                val rlParent: RelativeLayout =
                                    bindingRecentBlogs.findViewById(R.id.rl_parent)
                                val acvComposeView: AmsComposeView =
                                    bindingRecentBlogs.findViewById(R.id.acv_recent_blog_background)
                                val tvHeaderLabel: TextView =
                                    bindingRecentBlogs.findViewById(R.id.tv_header_label)
                                val rvRecentBlogs: RecyclerView =
                                    bindingRecentBlogs.findViewById(R.id.rv_recent_blogs)
                                val cvMoreInfo: CardView =
                                    bindingRecentBlogs.findViewById(R.id.cv_more_info)
                                val ivMoreInfo: ImageView =
                                    bindingRecentBlogs.findViewById(R.id.iv_more_info)

                                if (item.style.section_bg_color_object == null ) {
                                    rlParent.setBackgroundColor(getSectionBgColorValue(item,isLightSection))
                                } else if (item.style.section_bg_color_object?.app_data != null) {
                                    acvComposeView.setBackgroundStyle(buildSectionBgColor(item , isLightSection))
                                }
                                cvMoreInfo.setOnClickListener(MoreInfoClickListener(2, this, item))

                                AppUtils.translate(Html.fromHtml(
                                    item.label ?: "",
                                    Html.FROM_HTML_MODE_LEGACY,
                                ).toString(),SetTextAction(tvHeaderLabel))
                                tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
                                ivMoreInfo.setImageTintList(
                                    ColorStateList.valueOf(getSectionButtonTextColor(item))
                                )

                                if (item.style.section_button_color_object?.app_data == null) {
                                    cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
                                } else {
                                    if(!item.style.section_button_color_object?.app_data?.colors.isNullOrEmpty()) {
                                        cvMoreInfo.setCardBackgroundColor(
                                            resolveColor(
                                                item.style.section_button_color_object?.app_data?.colors!![0].hex
                                            )
                                        )
                                    }
                                }

                                rvRecentBlogs.layoutManager =
                                    LinearLayoutManager(
                                        requireContext(),
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )

                                val newBlogs = item.value ?: arrayListOf()
                                rvRecentBlogs.adapter = RecentBlogAdapter(
                                    newBlogs,
                                    item.style,
                                    RecentBlogBinder(this)
                                )
                                // Match the compose background to the section height once laid out
                                rvRecentBlogs.post {
                                    acvComposeView.layoutParams.height = rlParent.height
                                    acvComposeView.requestLayout()
                                }

                                if (!(item.value != null && item.value.isNotEmpty())) {
                                    rlParent.visibility = View.GONE
                                }
                                addDivider()
                            }
                        }

                        item.style.view_type == "blog_banner" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside blog banner")
                                bindBlogBanner(item, isLightSection)
                            }
                        }

                        item.style.view_type == "blog_2x2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside popular blogs")
                                addBlogsSection(item, isLightSection)
                            }
                        }
                    }
                    isLightSection = !isLightSection
                }
            }
        }



        // Social row: each icon is visible only when its link is non-empty, and the row is visible
        // when at least one icon is, so a single non-empty link shows the row with just that icon.
        // Without any social link settings, the row is hidden.
        if (defaultData.theme?.app_settings?.app_social_links != null) {
            val backgroundColor = ThemeColors.backgroundColor().toArgb()
            binding.llSocialIcons.setBackgroundColor(backgroundColor)

            defaultData.theme?.app_settings?.app_social_links?.let { app_social_links ->
                ViewUtils.setVisible(binding.ivFacebook, !app_social_links.facebook.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivGoogle, !app_social_links.google.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivLinkedin, !app_social_links.linkedin.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivInstagram, !app_social_links.instagram.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivTwitter, !app_social_links.twitter.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivPinterest, !app_social_links.pintrest.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivYoutube, !app_social_links.youtube.isNullOrEmpty())
                ViewUtils.setVisible(binding.ivTumblr, !app_social_links.tumblr.isNullOrEmpty())
            }

            binding.llSocialIcons.visibility = if (
                binding.ivFacebook.visibility == View.VISIBLE ||
                binding.ivGoogle.visibility == View.VISIBLE ||
                binding.ivLinkedin.visibility == View.VISIBLE ||
                binding.ivInstagram.visibility == View.VISIBLE ||
                binding.ivTwitter.visibility == View.VISIBLE ||
                binding.ivPinterest.visibility == View.VISIBLE ||
                binding.ivYoutube.visibility == View.VISIBLE ||
                binding.ivTumblr.visibility == View.VISIBLE
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        } else {
            binding.llSocialIcons.visibility = View.GONE
        }

    }
    /**
     * The product categories button is the only view routed here with the id cv_more_info, and it
     * opens the native categories screen. The remaining ids are social icons. Without social link
     * settings they do nothing; otherwise each opens its link, or an empty string when that link
     * is null.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        // The product categories section's "more": the categories screen
        if (v.id == R.id.cv_more_info) return AppUtils.openNativeScreenFromDeeplinkUpdated(null, "categories", requireContext())
        val socialLinks = defaultData.theme?.app_settings?.app_social_links ?: return

        when (v.id) {
            R.id.iv_youtube -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.youtube ?: "")
            }
            R.id.iv_twitter -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.twitter ?: "")
            }
            R.id.iv_facebook -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.facebook ?: "")
            }
            R.id.iv_google -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.google ?: "")
            }
            R.id.iv_instagram -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.instagram ?: "")
            }
            R.id.iv_pinterest -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.pintrest ?: "")
            }
            R.id.iv_tumblr -> {
                NetworkUtils.openUrl(requireContext(), socialLinks.tumblr ?: "")
            }
            R.id.iv_linkedin -> {
                NetworkUtils.openUrl(requireContext(),socialLinks.linkedin ?: "")
            }
        }
    }

    /**
     * Assigned at the start of onViewCreated. The bind methods, click handlers and companion
     * helpers all read it, so none of them may run before then.
     */
    lateinit var defaultData: DefaultData
    /**
     * Sets the compose content on every call, starting the placeholder composition again.
     */
    fun showShimmer() {
        binding.shimmerComposeView.visibility = View.VISIBLE
        binding.shimmerComposeView.setContent { Content() }
    }
    /**
     * Opens a product. With no web-view setting, a setting other than 1, or a product without a
     * permalink, the product is saved through ApiData and ProductDetailFragment opens with its id.
     * A setting of 1 with a permalink opens the permalink in WebViewFragment without saving. For
     * example, setting "1" with an empty permalink still opens the native screen.
     */
    fun openProduct(value: Value, title: String) {
        val properties = defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (properties == null) {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.saveProduct(requireContext(), value, title)
            val fragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", value.id)
            fragment.arguments = bundle
            navigateTo(fragment)
        }else if (properties.toInt() == 1 && !value.permalink.isNullOrEmpty()) {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", value.permalink)
            fragment.arguments = bundle
            navigateTo(fragment)
        }else {
            if (ApiData.instance == null) ApiData.instance = ApiData()
            ApiData.instance!!.saveProduct(requireContext(), value, title)
            val fragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", value.id)
            fragment.arguments = bundle
            navigateTo(fragment)
        }
    }
    /** Opens the section's product at index; an index past the section's list does nothing. */
    fun openProduct(index: Int, item: DashboardDataItem) {
        item.value?.getOrNull(index)?.let { openProduct(it, it.name ?: "") }
    }

    /** The discount badge of a product card of this screen (see the companion's form). */
    fun updateDiscountBadge(value: Value, badge: RelativeLayout, percentage: TextView, icon: ImageView) {
        updateDiscountBadge(this, value, badge, percentage, icon)
    }

    override fun onSearchClick() {
    }
    /**
     * Returns the application of the hosting activity; throws when the fragment is not attached.
     */
    override fun getAppContext(): Application {
        return requireActivity().application
    }
    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(action, this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DashboardBinding {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Every child view is required; the first missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val titleBar: AMSTitleBar = findRequired(R.id.ams_title_bar)
        val facebookIcon: ImageView = findRequired(R.id.iv_facebook)
        val googleIcon: ImageView = findRequired(R.id.iv_google)
        val instagramIcon: ImageView = findRequired(R.id.iv_instagram)
        val linkedinIcon: ImageView = findRequired(R.id.iv_linkedin)
        val pinterestIcon: ImageView = findRequired(R.id.iv_pinterest)
        val timeoutLayout: RelativeLayout = findRequired(R.id.iv_timeout)
        val timeoutIcon: ImageView = findRequired(R.id.iv_timeout1)
        val tumblrIcon: ImageView = findRequired(R.id.iv_tumblr)
        val twitterIcon: ImageView = findRequired(R.id.iv_twitter)
        val youtubeIcon: ImageView = findRequired(R.id.iv_youtube)
        val adBottomLayout: LinearLayout = findRequired(R.id.ll_ad_bottom)
        val adTopLayout: LinearLayout = findRequired(R.id.ll_ad_top)
        val containerLayout: LinearLayout = findRequired(R.id.ll_container)
        val socialIconsLayout: LinearLayout = findRequired(R.id.ll_social_icons)
        val progressBar: ProgressBar = findRequired(R.id.progress_bar)
        val shimmerView: ComposeView = findRequired(R.id.shimmer_compose_view)
        val swipeRefresh: SwipeRefreshLayout = findRequired(R.id.swipe_refresh)
        // The root is cast to RelativeLayout, and the views are passed in the positional order
        // that DashboardBinding's constructor expects.
        return DashboardBinding(
            view as RelativeLayout, titleBar,
            facebookIcon, googleIcon, instagramIcon, linkedinIcon, pinterestIcon,
            timeoutLayout, timeoutIcon, tumblrIcon, twitterIcon, youtubeIcon,
            adBottomLayout, adTopLayout, containerLayout, socialIconsLayout,
            progressBar, shimmerView, swipeRefresh
        )
    }

    override fun createRepository(): HomeRepository = HomeRepository(ServiceLocator.create(serviceLocator), database, networkManager)

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun onTextChanged(textValue: String) {

    }

    /**
     * Clears every section and hides the social row before loading. Each bind method appends to
     * llContainer, so without clearing, a reload would add the sections a second time.
     */
    override fun onNetworkAvailable() {
        binding.llContainer.removeAllViews()
        binding.llSocialIcons.visibility= View.GONE
        loadDashboard()
    }



    fun showCartCount(count: Int) {
        // A count of 0 hides the title bar's badge and any other shows it. Both paths require the
        // host to be HomeActivity, or the cast throws.
        if (count==0){
            binding.titleBar.setCartCount(View.GONE,count.toString())
            (activity as HomeActivity).updateCartCount(count.toString())
        } else {
            binding.titleBar.setCartCount(View.VISIBLE,count.toString())
            (activity as HomeActivity).updateCartCount(count.toString())
        }
    }


    /**
     * Set by the bind method of their section. The observers in onViewCreated test isInitialized
     * because a dashboard without that section never assigns them.
     */
    lateinit var recentProductsAdapter: BindingListAdapter<Value>
    lateinit var saleProductsAdapter: BindingListAdapter<Value>
    lateinit var featuredProductsAdapter: BindingListAdapter<Value>
    lateinit var cartProductsAdapter: BindingListAdapter<CartProductItem>
    /**
     * Set by bindCartProducts and bindRecentProducts, so the cart and recent-products observers
     * can show or hide those sections later.
     */
    lateinit var mCartLayoutParent: RelativeLayout
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout

    /**
     * The fragment's root view, kept from onViewCreated.
     */
    lateinit var mView: View


    /**
     * Sets the fragment up in this order: defaultData and background, title bar buttons and
     * heading, settings flags, header mode from the arguments, and the first render from cache or
     * network. Next come the observers for dashboard, cart, wishlist and profile results, then ads
     * and the profile request. populateDashboard reads defaultData, showRating and
     * currentLanguage, so these are set before the first render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView = view
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        mView.setBackgroundColor(ThemeColors.backgroundColor().toArgb())

        val rightButtons = ArrayList<AMSTitleBar.RightButton>()
        // Service 4 offers only post search. Any other service offers product search and falls
        // back to post search only when product search is off, so at most one SEARCH button is
        // added either way.
        if (defaultData.service == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search?.toInt() == 1) {
                rightButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search?.toInt() == 1) {
                rightButtons.add(AMSTitleBar.RightButton.SEARCH)
                productSearchAdded = true
            }
            if (!productSearchAdded) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search?.toInt() == 1) {
                    rightButtons.add(AMSTitleBar.RightButton.SEARCH)
                }
            }
        }
        // The cart button needs the login/signup module not to be disabled and a service other
        // than 4 and 2.
        if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1) {
            if (defaultData.service != 4 && defaultData.service != 2) {
                rightButtons.add(AMSTitleBar.RightButton.CART)
            }
        }

        binding.titleBar.setRightButton(rightButtons)
        val appName = defaultData.theme?.base_style?.header_app_name

        if (appName != null && appName.isNotEmpty()) {
            // The heading is set when the translation callback delivers its text.
            AppUtils.translate(appName) {
                binding.titleBar.setTitleBarHeading(it)
            }
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val mapList = ApiData.getSettingsData(requireContext())
        if (mapList != null) {
            // showRating follows whether the reviews setting is "yes"; if an id repeats, the last
            // matching entry wins.
            for (i in mapList.indices) {
                if (mapList[i].id == "woocommerce_enable_reviews") {
                    showRating = mapList[i].value == "yes"
                }
                if (mapList[i].id == "woocommerce_stock_format") {
                    currentLanguage = mapList[i].value.toString()
                }
            }
        }
        // The header mode applies only when the fromBottom argument is true. A missing
        // is_enable_header value gives the menu button, and 1 gives the menu button only if the
        // activity enables its menu. Any other value hides the title. Exceptions, including a host
        // that is not HomeActivity, are caught and printed.
        arguments?.let {
            try {
                if (it.containsKey("fromBottom")) {
                    val fromBottom = it.getBoolean("fromBottom")
                    if (fromBottom!!) {
                        val headerVisibility: Int? =
                            defaultData.theme?.dashboard_screen?.is_enable_header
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
        showShimmer()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        // A missing or empty cache triggers a network load. With a cache and a connection, the
        // cached sections are rendered at once without fetching; with a cache but no connection,
        // the no-internet image is shown.
        val viewObj = ApiData.getDashboardData(requireContext())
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
                binding.ivTimeoutImage.setImageResource(ThemeColors.noInternetImage())
            }
        }
        /*Handling the response of dashboard api*/

        viewModel.dashboardData.observe(
            viewLifecycleOwner
        ) {
            // Any non-null result stops the refresh spinner, hides the placeholder and shows the
            // container before its kind is checked.
            it?.let { viewObj ->
                binding.swipeRefreshLayout.isRefreshing = false
                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                when (viewObj) {
                    is Resource.Success -> {
                        binding.ivTimeout.visibility = View.GONE
                        // A successful but empty response shows the no-data image. A non-empty one
                        // is cached first, so a later view creation can render it from the cache,
                        // and then rendered.
                        if (viewObj.value.isNullOrEmpty()) {
                            binding.ivTimeout.visibility = View.VISIBLE
                            binding.ivTimeoutImage.setImageResource(ThemeColors.getNoDataImage())
                        } else {
                            viewObj.value?.let { dashboardData ->
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                ApiData.saveDashboardData(requireContext(), dashboardData)
                                populateDashboard(dashboardData) // lets give the data to populate the Dashboard
                            }
                        }
                    }

                    is Resource.Error -> {
                        // On error, the error image is shown when the network is up and the
                        // no-internet image otherwise, and the sections are hidden.
                        binding.ivTimeout.visibility = View.VISIBLE
                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            binding.ivTimeoutImage.setImageResource(ThemeColors.getErrorImage())
                        } else {
                            binding.ivTimeoutImage.setImageResource(ThemeColors.noInternetImage())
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


        // Refills the recent products row from storage on request, but only if that section was
        // built.
        dashboardViewModel.refreshRecentProducts.observe(viewLifecycleOwner) {
            if (it) {

                if (::recentProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val bottomList = ApiData.getRecentProducts(requireContext())
                    recentProductsAdapter.setItems(bottomList)
                    if (bottomList.isNotEmpty()) {
                        mRecentlyAddedProductLayoutParent.visibility = View.VISIBLE
                    } else {
                        mRecentlyAddedProductLayoutParent.visibility = View.GONE
                    }
                }
            }
        }

        // Refills the cart row from storage when the cart changes, but only if that section was
        // built; an empty cart hides the row.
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
        // All eight social icons share this fragment as their click listener, so onClick
        // dispatches on the view id.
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
        // with quantities 2 and 3 give 5. Later updates come from the cartCount observer below.
        var i = ApiData.getCartProducts(requireContext()).sumOf { it.quantity.toInt() }
        showCartCount(i)
        // This is a second observer on cartUpdated. Every true value runs both: the earlier one
        // refills the cart list and this one updates the badge and the activity's count.
        dashboardViewModel.cartUpdated.observe(viewLifecycleOwner) { viewObj: Boolean ->
            if (viewObj) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val listCount = ApiData.getCartProducts(requireContext()).size
                if (listCount == 0) {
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

        // Every later cart count change goes through the same showCartCount call as the initial
        // value.
        productViewModel.cartCount.observe(viewLifecycleOwner) { viewObj: Int ->
            showCartCount(viewObj)
        }

        // throws if the fragment is no longer attached to an activity
        requireActivity()
        val imageVersion = defaultData.theme?.app_monetization?.implementation_version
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
            // Ads are loaded by AdLoader for the home_screen placement, into the top and bottom
            // containers, only when the implementation version is set and is something other than
            // "1".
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
        // The profile is requested only for a stored login with a non-empty access token. The
        // request is authorised with the token type and access token joined by a space, such as
        // "Bearer abc".
        ApiData.getLoginData(requireContext())?.let {
            if (it.access_token.isNotEmpty()) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val defaultData = ApiData.getDefaultData(requireContext())

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val loginData = ApiData.getLoginData(requireContext())
                viewModel.loadUserProfile(
                    defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    "${loginData?.token_type} ${loginData?.access_token}"
                )
            }
        }

        // A successful profile is saved as JSON through Gson, and its wishlist, when present, is
        // saved through ApiData.saveWishlist; errors are only logged.
        viewModel.userProfile.observe(viewLifecycleOwner) { viewObj ->
            binding.progressBar.visibility = View.GONE
            when (viewObj) {
                null -> {}

                is Resource.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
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
                    utils.AppLog.d("UserProfileError-------->", "Error")
                }
            }
        }

        // Hides the progress bar shown by addToWishlist and, on success, saves the returned
        // wishlist.
        viewModel.wishListResult.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Resource.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishlist(requireContext(), it.value)
                    utils.AppLog.d(
                        DashboardFragment::class.java.name,
                        "it.value -------- ${it.value}"
                    )
                }

                else -> {}
            }
        }
        // Does the same for the result of removeFromWishlist.
        viewModel.removeFromWishListResult.observe(viewLifecycleOwner) {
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
        // The post listing flags default to 1 when a setting is null, and they are stored on the
        // ApiData instance, not on this fragment.
        defaultData.theme?.app_settings?.post_settings?.let { postSetting ->
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.showPublishDate =
                (postSetting.show_publish_date_for_listing ?: 1)
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.showAuthor = (postSetting.show_author ?: 1)
        }
        // The pair's second value decides whether the built product lists rebind their rows, which
        // re-reads the wishlist, badge and price state for each card.
        productViewModel.cartUpdated.observe(viewLifecycleOwner) {
            if (it.second) {
                // Only the lists this dashboard has built (a section it lacks has no adapter)
                if (::cartProductsAdapter.isInitialized) cartProductsAdapter.notifyDataSetChanged()
                if (::saleProductsAdapter.isInitialized) saleProductsAdapter.notifyDataSetChanged()
                if (::recentProductsAdapter.isInitialized) recentProductsAdapter.notifyDataSetChanged()
                if (::featuredProductsAdapter.isInitialized) featuredProductsAdapter.notifyDataSetChanged()
            } else {
                utils.AppLog.d(
                    DashboardFragment::class.java.name,
                    "363Home"
                )
            }
        }
        // Retry: tapping the timeout view reloads only with a connection and while the fragment is
        // visible.
        binding.ivTimeout.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                if (isVisible) {
                    loadDashboard()
                }
            }
        }
    }

    lateinit var rlParent: RelativeLayout
    /**
     * Read by bindCartProducts to show or hide the rating row of each cart card.
     */
    var isEnableAddToCart: Boolean = false
    var currencySymbol: String = ""
    val gradientDrawable = GradientDrawable()

    /**
     * Recomputed from the stored default data on every click of a title bar button.
     */
    var isProductSearchEnabled: Boolean = false

    /**
     * Handles TitleBarListener action button callbacks.
     */
    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val theme = ApiData.getDefaultData(requireContext()).theme
        isProductSearchEnabled = theme?.dashboard_screen?.is_enable_products_search == 1

        // Only the SEARCH and CART buttons are handled; every other button is ignored.
        when (action.ordinal) {
            AMSTitleBar.RightButton.SEARCH.ordinal -> { // Search action
                val searchFragment = SearchFragment()
                val args = Bundle()
                args.putBoolean("fromSearch", true)
                if (isProductSearchEnabled) {
                    args.putBoolean("search_product", true)
                } else {
                    args.putBoolean("search_post", true)
                }
                searchFragment.arguments = args
                navigateTo(searchFragment)
            }

            AMSTitleBar.RightButton.CART.ordinal -> { // Cart action
                navigateTo(CartFragment())
            }
        }
    }

    override fun onTitleClick() {
    }

    /**
     * Binds the blogs banner section layout and data
     */
    fun bindBlogBanner(item: DashboardDataItem, isLightSection: Boolean) {
        val container = inflateSection(R.layout.layout_blog_banner)
        val rlParent = container.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBackground = container.findViewById<AmsComposeView>(R.id.acv_blog_banner_background)
        val tvHeaderLabel = container.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = container.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = container.findViewById<ImageView>(R.id.iv_more_info)
        val viewPager = container.findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = container.findViewById<TabLayout>(R.id.tab_layout)

        viewPager.setBackgroundColor(ThemeColors.backgroundColor().toArgb())
        tabLayout.setBackgroundColor(ThemeColors.backgroundColor().toArgb())

        // Hidden when there are no blogs, but the adapter, tabs and divider are still set up
        // below.
        if (item.value.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }

        // Without a colour object, an empty section_bg_color keeps the layout background.
        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(getSectionBgColorValue(item, isLightSection))
            }
        } else {
            acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLightSection))
        }

        AppUtils.translate(Html.fromHtml(item.label.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()) {
            tvHeaderLabel.text = it
        }
        tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
        ivMoreInfo.imageTintList = ColorStateList.valueOf(getSectionButtonTextColor(item))

        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
        } else {
            item.style.section_button_color_object?.app_data?.colors?.takeIf { it.isNotEmpty() }?.let {
                val color = it[0].hex
                cvMoreInfo.setCardBackgroundColor(resolveColor(color))
            }
        }

        // On a tap, the blog opens by its link in WebViewFragment when the web-view interface is
        // on; otherwise the native post screen opens with its id, rendered title and flags.
        viewPager.adapter = BlogBannerAdapter(item.value ?: ArrayList()) { blog ->
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            if (ApiData.isWebViewInterfaceEnabled(defaultData)) {
                //user selected web blog navigates app opens blog with web client
                val webFragment = WebViewFragment()
                val bundle=Bundle()
                bundle.putString("url", blog.link)
                webFragment.arguments=bundle
                navigateTo(webFragment)
            } else {
                //user selected app blog navigates app opens blog inside app
                val fragment = BlogPostFragment()
                val postId = blog.id.toString()
                val bundle = Bundle().apply {
                    putString("postId", postId)
                    putString("postTitle", blog.title.rendered)
                    putBoolean("fromPost", true)
                    putBoolean("from_home_screen", true)
                }
                fragment.arguments = bundle
                navigateTo(fragment)
            }
        }

        viewPager.post(
            SectionPostRunnable(1, acvBackground, rlParent)
        )

        // Tabs only act as page indicators, so they get no titles
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
        // Set up the click listener for the "More Info" button
        cvMoreInfo.setOnClickListener(MoreInfoClickListener(this, 0))
        addDivider()
    }

    /**
     * Binds the blog categories section layout and data
     */
    fun bindBlogCategories(item: DashboardDataItem, isLightSection: Boolean) {
        val container = inflateSection(R.layout.layout_blog_categories)
        val rlParent = container.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val tvHeaderLabel = container.findViewById<TextView>(R.id.tv_header_label)
        val rvBlogCategories = container.findViewById<RecyclerView>(R.id.rv_blog_categories)

        val acvBackground = container.findViewById<AmsComposeView>(R.id.acv_blog_background)

        val cvMoreInfo = container.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = container.findViewById<ImageView>(R.id.iv_more_info)


        // Without a colour object, an empty section_bg_color keeps the layout background.
        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(getSectionBgColorValue(item, isLightSection))
            }
        } else {
            acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLightSection))
        }
        cvMoreInfo.setOnClickListener(
            MoreInfoClickListener(
                this,
                item,
                0
            )
        )




        AppUtils.translate(Html.fromHtml(item.label.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()) {
            tvHeaderLabel.text = it
        }
        tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
        ivMoreInfo.imageTintList = ColorStateList.valueOf(getSectionButtonTextColor(item))

        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
        } else {
            item.style.section_button_color_object?.app_data?.colors?.takeIf { it.isNotEmpty() }?.let {
                val color = it[0].hex
                cvMoreInfo.setCardBackgroundColor(resolveColor(color))
            }
        }

        // Uncategorized entries are removed from the section's own list
        val dataset: ArrayList<Value> =
            if (item.value.isNullOrEmpty()) ArrayList() else item.value
        for (i in 0 until dataset.size) {
            if (i < dataset.size &&
                (dataset[i].slug.equals("uncategorized", ignoreCase = true) || dataset[i].slug.equals(
                    "uncategorised",
                    ignoreCase = true
                ))
            ) {
                dataset.remove(dataset[i])
            }
        }

        // Hidden when nothing is left after the removal.
        if (dataset.isEmpty()) {
            rlParent.visibility = View.GONE
        }
        //Setting Grid column views and linear column view, recyclerview containing blog category items
        if (item.style.blog_categories_columns == 1) {
            rvBlogCategories.layoutManager = LinearLayoutManager(requireContext())
            rvBlogCategories.adapter =
                ProductCategoriesAdapter(
                    requireContext(),
                    dataset,
                    item.style
                ) { blogId, blogTitle ->
                    val blogFragment = BlogCategoryFragment()
                    val bundle = Bundle()
                    bundle.putString("categories", blogId)
                    bundle.putString("category_title", blogTitle)
                    blogFragment.arguments = bundle
                    navigateTo(blogFragment)
                }
        } else {
            // Displaying the blog categories in a grid layout with a specified number of spans
            val columns = item.style.blog_categories_columns
            rvBlogCategories.layoutManager =
                GridLayoutManager(requireContext(), columns, GridLayoutManager.HORIZONTAL, false)
            rvBlogCategories.adapter = ProductCategoriesAdapter(
                requireContext(),
                dataset,
                item.style
            ) { blogId, blogTitle ->
                val blogFragment = BlogCategoryFragment().apply {
                    arguments = Bundle().apply {
                        putString("categories", blogId)
                        putString("category_title", blogTitle)
                    }
                }
                navigateTo(blogFragment)
            }
        }
        // Disable nested scrolling
        rvBlogCategories.setNestedScrollingEnabled(false)
        rvBlogCategories.post(SectionPostRunnable(1, acvBackground, rlParent))

        addDivider()

    }

    /**
     * Binds the recent products section layout and data
     */

    @SuppressLint("SetTextI18n")
    fun bindCartProducts(item: DashboardDataItem, isLightSection: Boolean) {
        // Binds the cart section. It reuses the recent products layout but fills it with the
        // stored cart lines from ApiData.getCartProducts rather than the section's value list. Its
        // parent and adapter are kept in mCartLayoutParent and cartProductsAdapter, so the
        // cartUpdated observer can refill the section and show or hide it.
        val container = inflateSection(R.layout.layout_recent_products)

        mCartLayoutParent = container.findViewById<View>(R.id.rl_parent) as RelativeLayout
        val acvBackground = container.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val tvHeaderLabel = container.findViewById<TextView>(R.id.tv_header_label)
        val rvRecentProducts = container.findViewById<RecyclerView>(R.id.rv_recent_products)
        val cvMoreInfo = container.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = container.findViewById<ImageView>(R.id.iv_more_info)

        // Set up the AMSView background
        if (item.style.section_bg_color_object == null) {
            mCartLayoutParent.setBackgroundColor(getSectionBgColorValue(item, isLightSection))
        } else {
            if (item.style.section_bg_color_object?.app_data != null) {
                acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLightSection))
            }
        }

        // Set text and colors
        AppUtils.translate(
            Html.fromHtml(item.label.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()
        ) {
            tvHeaderLabel.text = it
        }
        tvHeaderLabel.setTextColor(getSectionHeadingColor(item))

        // Set More Info button color based on the provided color
        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(
                resolveColor(item.style.section_button_color)
            )
        } else {
            item.style.section_button_color_object?.app_data?.colors?.takeIf {
                it.isNotEmpty()
            }?.let {
                val color = it[0].hex
                cvMoreInfo.setCardBackgroundColor(resolveColor(color))
            }
        }

        ivMoreInfo.imageTintList = ColorStateList.valueOf(getSectionButtonTextColor(item))
        cvMoreInfo.setOnClickListener(MoreInfoClickListener(this, 1))
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        val configDataList = ApiData.getCartProducts(requireContext())


        rvRecentProducts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Each card is built from a stored cart line: its stored image, title and old and current
        // price strings, with stock and discount taken from the line's original product.
        cartProductsAdapter = BindingListAdapter(
            R.layout.layout_item_recent_products, configDataList, false) { _, product, _, view ->
            val composeView2 = view.findViewById<AmsComposeView>(R.id.comp_view)
            val ivProducts = view.findViewById<ImageView>(R.id.iv_recent_product)
            val cvParent = view.findViewById<CardView>(R.id.cv_parent)
            val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)
            val llRating = view.findViewById<LinearLayout>(R.id.ll_rating)
            val rbProductRating = view.findViewById<RatingBar>(R.id.rb_product)
            val tvReviews = view.findViewById<TextView>(R.id.tv_review_count)
            val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
            val tvNewPrice = view.findViewById<TextView>(R.id.tv_new_price)
            val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
            val rlProductPercentage = view.findViewById<RelativeLayout>(R.id.cv_product_percentage)
            val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)
            val ivHeart = view.findViewById<ImageView>(R.id.iv_heart)
            val ivDiscountPercentage = view.findViewById<ImageView>(R.id.iv_discount_percentage)
            // Card fill and border
            var shape = GradientDrawable()
            shape.setShape(GradientDrawable.RECTANGLE)
            shape.setColor(ThemeColors.cardBackground().toArgb())
            shape.setStroke(3, ThemeColors.borderColor().toArgb())
            shape.setCornerRadius(20f)
            cvParent.setBackground(shape)
            tvProductTitle.setTextColor(ThemeColors.textPrimary().toArgb())
            tvReviews.setTextColor(ThemeColors.secondaryTextColor().toArgb())
            tvOldPrice.setTextColor(ThemeColors.secondaryTextColor().toArgb())
            tvNewPrice.setTextColor(ThemeColors.textPrimary().toArgb())

            var isWishList = NetworkUtils.isWishlistEnabled
            if (isWishList) {
                ivHeart.visibility = View.VISIBLE
            } else {
                ivHeart.visibility = View.GONE
            }
            // Update heart icon based on login status and favorite list
            val sharedPrefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false)
            if (!isLoggedIn) {
                ivHeart.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart))
            } else {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }

                val favoriteIds = ApiData.getWishListModels(requireContext())
                if (favoriteIds.contains(product.id.toString())) {
                    ivHeart.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart_red))
                } else {
                    ivHeart.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart))
                }
            }
            // Favorite click
            ivHeart.setOnClickListener(
                FavoriteClickListener(
                    this,
                    product,
                    ivHeart,
                    1
                )
            )
            // The badge is computed from the line's originalProduct, which must be non-null at
            // this point.
            updateDiscountBadge(this, product.originalProduct!!, rlProductPercentage, tvDiscountPercent, ivDiscountPercentage)
            val style = item.style
            if (style.section_button_color_object == null) {
                // Updating the card background color based on the provided button color
                if (!style.section_button_color.isNullOrEmpty()) {
                    cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(style.section_button_color)))
                }
            } else {
                val composeBackground = AppConfig.buildBackground(style.section_button_color_object.app_data)
                composeView2.setBackgroundStyle(composeBackground)
            }

            // No image is loaded when the line's imageUrl is empty.
            if (product.imageUrl.isNotEmpty()) {
                ivProducts.loadImage(product.imageUrl)
            }

            
            // Lines without an original product get no stock label, and the showIf call below
            // hides the label for them.
            product.originalProduct?.let {
                val stockStatus = NetworkUtils.getStockStatus(requireContext(), it, currencySymbol)
                if (!stockStatus.first.isNullOrEmpty()) {
                    AppUtils.translate(stockStatus.first ?: "") { text -> tvQuantity.text = text }
                    if (stockStatus.second) tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                    else tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }
            }
            tvQuantity.showIf(product.originalProduct != null)
            AppUtils.translate(cleanText(product.name)) { tvProductTitle.text = it }
            llRating.showIf(isEnableAddToCart)
            rbProductRating.rating = toRating(product.averageRating)
            tvReviews.text = "(${product.ratingCount})"

            // The old price is shown when the stored old price text is non-empty.
            if (product.oldPrice.isNotEmpty()) {
                tvOldPrice.visibility = View.VISIBLE
                tvOldPrice.setOldPriceText(product.oldPrice)
            }
            // Prices are shown as stored on the cart line; lines created by updateCartQuantity
            // hold them already formatted with the currency symbol.
            tvNewPrice.text = product.price
            // Handle click event for the product layout
            cvParent.setOnClickListener(ProductClickAction(product, this))
        }

        rvRecentProducts.adapter = cartProductsAdapter
        rvRecentProducts.post(SectionPostRunnable(acvBackground, this, 1))

        // Hide if no products
        if (configDataList.isEmpty()) {
            // Hidden for an empty cart; the cartUpdated observer shows the section again when
            // lines appear.
            mCartLayoutParent.visibility = View.GONE
        }
        addDivider()
    }

    /**
     * Inflates a section layout and appends it to the dashboard container
     */
    fun inflateSection(layoutId: Int): View {
        // Inflated with attachToRoot false, so the container's layout params apply and the
        // section's own root view is returned. addView then appends that view as the container's
        // last child.
        val view = layoutInflater.inflate(layoutId, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }
}
