package dashboard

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
import utils.NetworkUtils
import titlebar.TitleBarListener
import background.SectionBackground
import theme.ThemeColors
import utils.AppUtils

class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener, View.OnClickListener {

    private lateinit var defaultData: DefaultData
    private val dashboardViewModel by activityViewModels<DashboardViewModel>()
    private val productViewModel by activityViewModels<CartSummaryViewModel>()
    private val wishlistViewModel by activityViewModels<WishlistViewModel>()
    private var isCartUpdating = false
    private var topLayout: RelativeLayout? = null
    private var bottomLayout: RelativeLayout? = null
    private var currentLanguage = ""
    private var cartProductsAdapter: BindingListAdapter<CartProductItem>? = null
    private var rootView: View? = null
    private var showRating = false
    private var saleProductsAdapter: BindingListAdapter<Value>? = null
    private var featuredProductsAdapter: BindingListAdapter<Value>? = null
    private var adapter: BindingListAdapter<Value>? = null

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Cart entries are matched on product id only. A quantity of zero removes the entry, an
         * existing entry gets its quantity replaced, and an unknown product is built into a new
         * cart item. When offline the cart is left unchanged and only a toast is shown.
         */
        private fun updateCartQuantity(fragment: DashboardFragment, Value: Value, quantity: Int) {
            if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                val cartItems = ApiData.instance!!.getCartProducts(fragment.requireContext())
                val existingIndex = cartItems.indexOfFirst { it.value?.id == Value.id }
                if (quantity == 0) {
                    ApiData.instance!!.removeCartItem(existingIndex, fragment.requireContext())
                } else {
                    if (existingIndex >= 0) {
                        ApiData.instance!!.updateCartItemQuantity(
                            fragment.requireContext(), Value.id, quantity.toString()
                        )
                    } else {
                        // Create CartProductItem object
                        val cartProductItem = CartProductItem()

                        // Get settings for price calculation
                        val settingsData = ApiData.instance!!.getSettingsData(fragment.requireContext())
                        val defaultData = ApiData.instance!!.getDefaultData(fragment.requireContext())
                        // The pair holds the old price first and the current price second. Both
                        // are formatted below with the same settings and currency symbol.
                        val priceData = NetworkUtils.getProductPrices(Value, defaultData)

                        cartProductItem.name = Value.name.toString()
                        // The currency symbol may contain HTML entities, so it is decoded to plain
                        // text before formatting. A null symbol formats with an empty string.
                        cartProductItem.oldPrice =
                            NetworkUtils.formatPrice(
                                priceData.first as String,
                                settingsData!!,
                                Html.fromHtml(
                                    defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            )
                        cartProductItem.price =
                            NetworkUtils.formatPrice(
                                priceData.second as String,
                                settingsData,
                                Html.fromHtml(
                                    defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            )
                        cartProductItem.quantity = quantity.toString()
                        // Uses the medium size of the first image, or an empty string when there
                        // are no images or that size is null.
                        cartProductItem.imageUrl =
                            if (!Value.images.isNullOrEmpty()) Value.images?.get(0)?.medium
                                ?: "" else ""
                        cartProductItem.id = Value.id
                        // Items added from here carry no variation and zero points.
                        cartProductItem.variationId = ""
                        cartProductItem.points = 0
                        cartProductItem.stockStatus = Value.stock_status
                        cartProductItem.value = Value
                        cartProductItem.onSale = Value.on_sale
                        cartProductItem.originalProduct = Value

                        ApiData.instance!!.addCartItem(
                            fragment.requireContext(),
                            cartProductItem
                        )
                    }
                }
                // Runs after every online change so the cart badge count follows the stored cart.
                fragment.productViewModel.loadCartCount(fragment.requireContext())
            } else {
                AppUtils.showToast(
                    fragment.getString(R.string.network_offline),
                    ToastLambda(fragment)
                )
            }
        }

        fun getSectionHeadingColor(dashboardData: DashboardDataItem): Int {
            // The first entry of the style's colour object is passed along with the plain heading
            // colour. When the object has no entries both are null, so only the theme keys decide
            // the result.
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
            return ColorUtils.parseColor(color)
        }

        fun getSectionButtonTextColor(dashboardData: DashboardDataItem): Int {
            // Same resolution as the heading colour, using the button text keys instead.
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
            return ColorUtils.parseColor(color)
        }

        fun getBaseColor(colorString: String?): Int {
            return ColorUtils.parseColor(
                ThemeColors.getColorString(
                    ThemeColors.BASE_COLOR_KEY,
                    ThemeColors.BASE_FALLBACK_KEY,
                    colorString
                )
            )
        }

        /**
         * The light or dark theme key picks the fallback background. The section's own colour
         * object is passed to both branches.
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

        fun getSectionBgColorValue(dashboardData: DashboardDataItem, isLight: Boolean): Int {
            // This resolves a single colour value from the plain string, not the colour object
            // used by buildSectionBgColor.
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
            return ColorUtils.parseColor(rawValue)
        }

        fun addToWishlist(fragment: DashboardFragment, Value: String, callback: ((Any?) -> Unit)) {
            val accessToken =
                ApiData.instance!!.getLoginData(fragment.requireContext())?.access_token ?: ""
            val isLoggedIn = fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)

            // Login here is read from the shared-preferences flag, while removal checks for a
            // non-empty access token. Either way, a logged-out user has the session cleared and is
            // sent to the login screen.
            if (isLoggedIn) {
                if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                    val token = "Bearer $accessToken"
                    val addWishList = AddWishList(Value)
                    // The progress bar is shown before the request starts. The offline branch
                    // hides it, since no request is made.
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.viewModel.addToWishList(
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                        addWishList, token, WishlistAddCallback(callback, fragment)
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

        fun removeFromWishlist(
            fragment: DashboardFragment,
            Value: String,
            callback: ((Any?) -> Unit)
        ) {
            val accessToken =
                ApiData.instance!!.getLoginData(fragment.requireContext())?.access_token ?: ""

            if (accessToken.isNotEmpty()) {
                if (NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
                    val token = "Bearer $accessToken"
                    // Removal sends the same body type as adding, carrying the product id.
                    val addWishList = AddWishList(Value)
                    fragment.binding.progressBar.visibility = View.VISIBLE
                    fragment.viewModel.removeFromWishList(
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                        addWishList, token, WishlistRemoveCallback(callback, fragment)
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

        fun updateDiscountBadge(
            fragment: DashboardFragment,
            Value: Value,
            topLayout: RelativeLayout,
            discountPercentage: TextView,
            discountIcon: ImageView
        ) {
            // The badge row is shown only for products on sale when the discount badge setting is
            // 1. Otherwise the whole row is hidden.
            if (Value.on_sale && fragment.defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                topLayout.visibility = View.VISIBLE
                // The triple holds the percentage first, the icon tint second and the text colour
                // third. An empty text colour leaves the current text colour unchanged.
                val badgeColorString =
                    NetworkUtils.getDiscountPrices(Value, fragment.defaultData).third
                val percentage = NetworkUtils.getDiscountPrices(Value, fragment.defaultData).first
                discountIcon.setColorFilter(
                    NetworkUtils.getDiscountPrices(Value, fragment.defaultData).second.toColorInt(),
                    PorterDuff.Mode.SRC_IN
                )
                // When this setting is 1, only a bare "%" is shown, not the number.
                if (fragment.defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                    discountPercentage.text = "%"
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
                topLayout.visibility = View.GONE
            }
        }
    }

    /**
     * A 3 by 3 pixel rectangle in the default theme colour, used as a divider.
     */
    private val dividerDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setSize(3, 3)
        setColor(ColorUtils.parseColor(ThemeColors.defaultColor()))
    }
}
