package dashboard

import app.repository.coroutines.HomeRepository
import actions.ProductClickAction
import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import base.BaseFragment
import base.BindingListAdapter
import androidx.compose.ui.graphics.toArgb as toColorInt
import com.appmysite.baselibrary.composeview.AmsComposeView
import utils.AppUtils
import app.binding.DashboardBinding
import extensions.ViewUtils
import utils.NetworkUtils
import titlebar.TitleBarListener
import theme.ThemeColors
import config.AppConfig
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.WishlistViewModel

/**
 * Fragment that builds the dashboard by appending section views and dividers to llContainer, one
 * after another, in the order the bind methods are called.
 */
class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener,
    View.OnClickListener {

    private lateinit var adapter: BindingListAdapter<Value>
    /**
     * Activity-scoped, so cart and wishlist state is shared with the host activity and any other
     * fragment using activityViewModels().
     */
    private val productViewModel: CartSummaryViewModel by activityViewModels()
    private val wishlistViewModel: WishlistViewModel by activityViewModels()
    private var showRating: Boolean = false
    private lateinit var defaultData: DefaultData
    /**
     * Passed to getStockStatus, so stock labels follow this language value.
     */
    private var currentLanguage = ""
    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    private val dividerDrawable = GradientDrawable()

    @SuppressLint("SetTextI18n")
    private fun bindRecentProducts(sectionItem: DashboardDataItem, isLtrLocale: Boolean) {
        // Inflate the layout for recent products section
        val view = inflateSection(R.layout.layout_recent_products)
        // Reassigned on every call, so after several recent-product sections only the last one's
        // parent is held.
        mRecentlyAddedProductLayoutParent = view.findViewById(R.id.rl_parent)
        val rlMainComposeView =
            view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val title = view.findViewById<TextView>(R.id.tv_header_label)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val cvMoreRecentProducts = view.findViewById<CardView>(R.id.cv_more_info)
        cvMoreRecentProducts.isVisible = false

        // A plain colour is used only when no colour object exists; an object whose app_data is
        // null leaves the background unchanged.
        if (sectionItem.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(getSectionBgColorValue(sectionItem, isLtrLocale))
        } else {
            if (sectionItem.style.section_bg_color_object.app_data != null) {
                rlMainComposeView.setBackgroundStyle(buildSectionBgColor(sectionItem, isLtrLocale))
            }
        }

        // Bind title
        AppUtils.setTextAsync(
            Html.fromHtml(sectionItem.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),
            SetTextAction(title)
        )

        // Products shown in this section
        if (ApiData.instance == null) {
            // ApiData.instance is created lazily wherever it is needed, so each `!!` below relies
            // on this guard running first.
            ApiData.instance = ApiData()
        }
        val list = ApiData.instance!!.getRecentProducts(requireContext())

        title.setTextColor(getSectionHeadingColor(sectionItem))

        // Background color of the "more info" button
        if (sectionItem.style.section_button_color_object?.app_data == null) {
            // Only the first entry of the colours list is used; a null or empty list leaves the
            // card's default colour.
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
        adapter = BindingListAdapter(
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
                    // Built per bind instead of once, so no two cards share the same drawable
                    // instance.
                    shape = GradientDrawable.RECTANGLE
                    setColor(ThemeColors.cardBackground().toColorInt()) // Color of the rounded rectangle
                    // Stroke width is 3 px and the corner radius 20 px, raw pixels not dp, so they
                    // look thinner on denser screens.
                    setStroke(
                        3, ThemeColors.borderColor().toColorInt()
                    ) // Stroke width and color
                    cornerRadius = 20f
                }

                cvMainProduct.background = dr
                tvProductTitle.setTextColor(ThemeColors.primaryTextColor().toColorInt())
                tvRatingCount.setTextColor(ThemeColors.secondaryTextColor().toColorInt())
                tvProductMetaValue1.setTextColor(ThemeColors.secondaryTextColor().toColorInt())
                tvProductMetaValue2.setTextColor(ThemeColors.primaryTextColor().toColorInt())

                // Favorite button
                if (NetworkUtils.isWishlistEnabled) {
                    // When the wishlist is disabled the heart is hidden, but its image and click
                    // listener are still set below.
                    ivHeart.isVisible = true
                } else {
                    ivHeart.isVisible = false
                }
                val context = requireContext()
                val sharedPreferences =
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)

                if (isLoggedIn) {
                    // Wishlist ids are compared as strings, so product.id is converted with
                    // toString() before the lookup.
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
                    // Only null or empty values are skipped; anything else must be a colour string
                    // Color.parseColor accepts, such as "#RRGGBB".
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
                    // Only the first image is shown; a null or empty list falls back to the
                    // placeholder.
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
                    // The text colour follows isInStock, and the label stays hidden when the
                    // status is null or empty.
                    AppUtils.setTextAsync(stockStatus, SetTextAction(tv_tv_quantity_type))

                    tv_tv_quantity_type.setTextColor(
                        if (isInStock) {
                            requireContext().getColor(R.color.in_stock)
                        } else {
                            requireContext().getColor(R.color.out_of_stock)
                        }
                    )
                }
                AppUtils.setTextAsync(
                    ViewUtils.formatName(product.name),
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
                    // The old price shows only when the first price is non-empty, the product is
                    // on sale, and its parsed value isn't 0.0; for example, a first price of "0"
                    // hides it.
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
        recyclerView.adapter = adapter
        // Posted so the action runs after the current pass on the UI thread, once the adapter has
        // been attached, instead of during this bind.
        recyclerView.post(ComposeViewPostAction(rlMainComposeView, this, 0))
        // Handle potential empty state
        if (list.isEmpty()) {
            // Hides the section but keeps it in the container, and the divider below is still
            // added.
            mRecentlyAddedProductLayoutParent.isVisible = false
        }
        // A divider follows every recent-products section, including one that is hidden.
        addDivider()
    }

    /**
     * The divider is 1 px high, so it stays a hairline at any screen density.
     */
    fun addDivider() {
        val divider = View(requireContext()).apply {
            layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, 1  // height in pixels
            )
            setBackgroundColor(ThemeColors.borderColor().toColorInt())
        }

        binding.llContainer.addView(divider)
    }

    private fun openSectionWebView(dashboard: DashboardDataItem) {
        // Only the first value's target_url is used; with no values or an empty URL nothing is
        // added.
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
            // A generated id is needed because the fragment transaction finds its container by id.
            id = View.generateViewId()
        }

        // Create WebPageFragment instance and pass the URL
        val webPageFragment = WebPageFragment()
        val bundle = Bundle().apply {
            putString("url", targetUrl) // Pass the URL to the fragment
            putBoolean("is_nested_webview", true) // Indicate this is a nested webview
            putBoolean("show_home_header", false) // Don't show home header
            putBoolean("show_free_plan", false) // Don't show free plan
            putBoolean("disable_webview_header", true) // Disable the webview header
        }
        // The container is added to llContainer before the commit below, so the id can be resolved
        // when the transaction runs.
        webPageFragment.arguments = bundle

        // Add the container to the root layout
        binding.llContainer.addView(webViewContainer)

        // Add fragment to the container
        parentFragmentManager.beginTransaction().add(
            webViewContainer.id, webPageFragment, "someTag1"
        ).commit()
    }

    fun getProductViewModel(): CartSummaryViewModel = productViewModel

    /**
     * Returns the activity-scoped wishlist view model.
     */
    fun getDashboardViewModel(): WishlistViewModel = wishlistViewModel

    private fun loadDashboard() {
        binding.llSocialIcons.isVisible = false
        // Check if there is network connectivity
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            showShimmer()
            binding.ivTimeout.isVisible = false
            binding.llContainer.isVisible = true
            // defaultData must already be set and carry the async dashboard URL; a missing URL
            // throws here.
            viewModel.loadAsyncDashboard(defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!)

        } else {
            // Hide the shimmer effect if there is no network connection
            hideShimmer()
            // Offline, the timeout view replaces the section container.
            binding.ivTimeout.isVisible = true
            binding.ivTimeoutIcon.setImageResource(ThemeColors.noInternetImage())
            binding.llContainer.isVisible = false
            // Ends any pull-to-refresh that started this load, so the spinner doesn't keep running
            // while offline.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun hideShimmer() {
        binding.shimmerComposeView.isVisible = false
    }

}
