package dashboard

import app.viewmodel.HomeViewModel
import app.repository.coroutines.HomeRepository
import adapters.BlogMoreClickAction
import adapters.MoreInfoClickListener
import adapters.RecentBlogAdapter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BindingListAdapter
import com.appmysite.baselibrary.composeview.AmsComposeView
import config.AppConfig
import app.binding.DashboardBinding
import extensions.ViewUtils
import utils.AppUtils
import titlebar.TitleBarListener
import theme.ThemeColors
import androidx.compose.ui.graphics.toArgb
import utils.NetworkUtils
import app.viewmodel.CartSummaryViewModel
import app.viewmodel.DashboardViewModel
import app.viewmodel.WishlistViewModel
import java.util.ArrayList

/**
 * Home screen that builds its sections from dashboard data. It reads and writes state on the
 * hosting HomeActivity.
 */
class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener, View.OnClickListener {

    /**
     * activityViewModels scopes these to the activity, so they are shared with other fragments of
     * the same activity and outlive this fragment's view.
     */
    val dashboardViewModel: DashboardViewModel by activityViewModels()
    val productViewModel: CartSummaryViewModel by activityViewModels()
    val wishlistViewModel: WishlistViewModel by activityViewModels()

    lateinit var rootView: View
    lateinit var defaultData: DefaultData
    lateinit var saleProductsAdapter: BindingListAdapter<Value>
    lateinit var featuredProductsAdapter: BindingListAdapter<Value>
    lateinit var cartProductsAdapter: BindingListAdapter<CartProductItem>
    val dividerDrawable: GradientDrawable
    lateinit var topLayout: RelativeLayout

    /**
     * Renders only entries with enable == 1, in style.order. A lone web view, optionally after a
     * home header, replaces the dashboard with a WebViewFragment. Otherwise each entry is inflated
     * as its own section in order. The social links row is set last in every case.
     */
    fun populateDashboard(dashboardDataList: DashboardData) {
        val enableItems = dashboardDataList.filter { it.enable == 1 }
        // Order comes from the string style.order, and values that do not parse as an integer sort
        // last. sortedBy is stable, so ties keep the server order. Example: orders "2", "1", "x"
        // render as "1", "2", "x".
        val sortedList = enableItems.sortedBy { it.style.order.toIntOrNull() ?: Int.MAX_VALUE }

        when {
            sortedList.isEmpty() -> {}
            // && binds tighter than ||, so this matches either a lone web_view or exactly
            // home_header followed by web_view. In both cases the web view is the last item, which
            // is why the item at sortedList.size - 1 is taken below.
            sortedList.size == 1 && sortedList[0].style.view_type == "web_view" ||
                    (sortedList.size == 2 && sortedList[0].style.view_type == "home_header" && sortedList[1].style.view_type == "web_view") -> {

                val viewItem = sortedList[sortedList.size - 1]
                if (viewItem.style.view_type == "web_view") {
                    viewItem.value?.let {
                        // With an empty value list nothing is loaded and no other section is
                        // built, so only the social row below is handled.
                        if (it.isNotEmpty()) {
                            val webViewFragment = WebViewFragment()
                            val bundle = Bundle()
                            bundle.putString("url", it[0].target_url)
                            bundle.putBoolean("fromBottom", true)

                            // Only show_home_header follows the activity; disable_webview_header
                            // is true in both branches.
                            if ((requireActivity() as HomeActivity).showsHomeHeader()) {
                                bundle.putBoolean("show_home_header", true)
                                bundle.putBoolean("disable_webview_header", true)
                            } else {
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("disable_webview_header", true)

                            }

                            bundle.putBoolean("fromBottom", true)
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
                // This alternates for every item in sortedList, including items whose view_type or
                // item_type matches no branch. A section's value therefore depends on its position
                // in the full list, not on how many sections were actually added. The first item
                // gets true.
                var marginStart = true
                for (item in sortedList) {
                    when {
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
                                // Posted, so the view becomes visible after the current message
                                // has run rather than during inflation.
                                acvComposeView.post { acvComposeView.setVisibility(View.VISIBLE) }

                                // An image takes precedence: when value has items, the solid or
                                // gradient background below is not applied.
                                if (ViewUtils.hasItems(item.value)) {
                                    iv_banner.visibility = View.VISIBLE
                                    ViewUtils.loadImage(
                                        iv_banner,
                                        item.value!![0].image_src
                                    )
                                } else {
                                    // The plain colour string is the fallback when there is no
                                    // colour object or it carries no app_data. Color.parseColor
                                    // needs a form such as "#RRGGBB" and throws on anything it
                                    // cannot parse.
                                    if (item.style.main_banner_solid_color_object == null || item.style.main_banner_solid_color_object?.app_data == null) {

                                        if (!item.style.main_banner_solid_color.isNullOrEmpty()) {
                                            ll_banner.setBackgroundColor(Color.parseColor(item.style.main_banner_solid_color))
                                        }
                                    } else {

                                        val background_object =
                                            AppConfig.toSectionBackground(item.style.main_banner_solid_color_object?.app_data)

                                        val gradientBackground = ThemeColors.backgroundStyle(
                                            ThemeColors.backgroundType,
                                            ThemeColors.defaultType,
                                            background_object
                                        )
                                        acvComposeView.setBackgroundStyle(gradientBackground)
                                    }
                                }

                                // Same fallback rule for the text colour. With a colour object
                                // only its first colour is used, and nothing is set when its
                                // colour list is empty.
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
                                // A missing text is shown as an empty label.
                                val label = item.style.main_banner_text ?: ""

                                AppUtils.applyText(label, SetTextAction(tv_banner))


                                // Only a "px" suffix is removed, and the rest must parse as a
                                // number. The value is scaled by 1.4 and applied in sp, e.g.
                                // "20px" gives 28sp.
                                if (item.style.main_banner_font_size.isNotEmpty()) {
                                    val font_size = item.style.main_banner_font_size
                                    val font =
                                        font_size.replace("px", "").toDouble()
                                    tv_banner.textSize = (font * 1.4).toFloat()
                                }

                                // The font file is looked up as assets/fonts/<name>.ttf. A missing
                                // or unreadable file throws, is caught, and the banner keeps its
                                // current typeface.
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

                                // Alignment comes from the app-wide theme, so every banner uses
                                // the same value. "flex-end" and "flex-start" map to END and
                                // START, and any other non-null value centres. A null value leaves
                                // the gravity as inflated.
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

                        item.style.view_type == "prod_1_2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside new products")
                                bindNewProductSection(item, marginStart)
                            }
                        }

                        item.style.view_type == "blog_cat_2x2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside blog categories")
                                bindBlogCategories(item, marginStart)
                            }
                        }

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

                                // Stroke width and corner radius are raw pixels, not dp. The same
                                // drawable instance becomes the background of both the card and
                                // the list.
                                val shape = GradientDrawable()
                                shape.shape = GradientDrawable.RECTANGLE
                                shape.setColor(ThemeColors.backgroundColor().toArgb())
                                shape.setStroke(4, ThemeColors.borderColor().toArgb())
                                shape.cornerRadius = 20f
                                cvProduct.background = shape
                                rvProduct.background = shape

                                // No colour object means a plain colour on the parent. An object
                                // without app_data sets no background at all.
                                if (item.style.section_bg_color_object == null ) {
                                    rlParent.setBackgroundColor(getSectionBgColorValue(item,marginStart))
                                } else if (item.style.section_bg_color_object?.app_data != null) {
                                    acvComposeView.setBackgroundStyle(buildSectionBgColor(item , marginStart))
                                }

                                cvMoreInfo.setOnClickListener(FeaturedMoreClickAction(this, item))

                                // The label may carry HTML and is reduced to plain text before
                                // being set; a null label becomes empty.
                                AppUtils.applyText(Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),SetTextAction(tvHeaderLabel))
                                tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
                                ivMoreInfo.setImageTintList(
                                    ColorStateList.valueOf(getSectionButtonTextColor(item))
                                )
                                // A button colour object with app_data uses only its first
                                // colour's hex. An empty colour list leaves the card colour
                                // unchanged.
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
                                // At most the first four products are shown, e.g. seven values
                                // give items 0 to 3.
                                val saleProductItemList = item.value ?: ArrayList()
                                var newProducts = if (saleProductItemList.size > 4) {
                                    saleProductItemList.subList(0, 4)
                                } else {
                                    saleProductItemList
                                }

                                featuredProductsAdapter = BindingListAdapter(
                                    R.layout.layout_item_featured_product,
                                    newProducts,
                                    onBind = FeaturedProductBinder(this)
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


                                // A null or empty value hides the whole section, but the divider
                                // below is still added.
                                if (!(item.value != null && item.value.isNotEmpty())) {
                                    rlParent.visibility = View.GONE
                                }

                                addDivider()
                            }
                        }

                        item.style.view_type == "prod_2x2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside sale products - $marginStart")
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

                                // Unlike the other sections, any non-null colour object goes to
                                // the compose background here, even one without app_data.
                                if (item.style.section_bg_color_object == null ) {
                                    rlParent.setBackgroundColor(getSectionBgColorValue(item,marginStart))

                                } else    {
                                    acvComposeView.setBackgroundStyle(buildSectionBgColor(item , marginStart))
                                }

                                // With no button colour object, the product card takes the plain
                                // colour string, or white when it is null. With an object, its
                                // app_data is drawn on the item compose view instead, and only
                                // when app_data is present.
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

                                 AppUtils.applyText(Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString(),SetTextAction(tvHeaderLabel))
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

                                saleProductsAdapter = BindingListAdapter(
                                    R.layout.layout_item_sale_product,
                                    newProducts,
                                    onBind = SaleProductBinder(this)
                                )
                                rvProduct.apply {
                                    // Two columns; with the four-item cap this lays out at most a
                                    // 2x2 grid.
                                    layoutManager = GridLayoutManager(requireContext(), 2)
                                    adapter = saleProductsAdapter
                                }

                                // Match the compose background to the section height once laid out
                                rvProduct.post {
                                    acvComposeView.layoutParams.height = rlParent.height
                                    acvComposeView.requestLayout()
                                }
                                // A grid needs both orientations: the horizontal decoration
                                // separates columns and the vertical one separates rows.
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
                                ViewUtils.logMessage(this, "inside product categories- $marginStart")
                                addProductCategoriesSection(item, marginStart)
                            }
                        }

                        item.style.view_type == "page_nx1" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside pages")
                                addPagesSection(item)
                            }
                        }


                        // This branch needs item_type "recently_viewed_products", compared without
                        // case. The cart branch needs "cart". A null or any other item_type adds
                        // nothing. enable is already 1 for every item after the filter above.
                        item.style.view_type == "prod_1xn" -> {
                            if (item.enable == 1 && (item.item_type).equals(
                                    "recently_viewed_products",
                                    ignoreCase = true
                                )
                            ) {
                                ViewUtils.logMessage(
                                    this,
                                    "inside recently viewed products- $marginStart"
                                )
                                bindRecentProducts(item, marginStart)
                            } else if ((item.item_type).equals("cart", ignoreCase = true)) {
                                ViewUtils.logMessage(this, "inside cart products")
                                bindRecentProducts2(item, marginStart)
                            }
                        }

                        item.style.view_type == "web_view" -> {
                            // A web view mixed with other sections is added only if the network is
                            // available at render time; otherwise it is skipped.
                            if (NetworkUtils.isNetworkAvailable(requireContext()) && item.enable == 1) {
                                ViewUtils.logMessage(this, "inside webview")
                                openSectionWebView(item)
                            }
                        }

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
                                    rlParent.setBackgroundColor(getSectionBgColorValue(item,marginStart))
                                } else if (item.style.section_bg_color_object?.app_data != null) {
                                    acvComposeView.setBackgroundStyle(buildSectionBgColor(item , marginStart))
                                }
                                cvMoreInfo.setOnClickListener(BlogMoreClickAction(2, this, item))

                                AppUtils.applyText(Html.fromHtml(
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

                                // Horizontal list. Unlike the product sections, blogs are not
                                // capped at four items.
                                rvRecentBlogs.layoutManager =
                                    LinearLayoutManager(
                                        requireContext(),
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )

                                // A null value gives the adapter an empty list; the section is
                                // then hidden below.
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
                                bindBlogBanner(item, marginStart)
                            }
                        }

                        item.style.view_type == "blog_2x2" -> {
                            if (item.enable == 1) {
                                ViewUtils.logMessage(this, "inside popular blogs")
                                addBlogsSection(item, marginStart)
                            }
                        }
                    }
                    // Flipped unconditionally so the value tracks list position.
                    marginStart = !marginStart
                }
            }
        }



        // The social row is handled after the sections, so it is set even when sortedList is empty
        // or a web view home was loaded.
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

            // This must run after the setVisible calls above because it reads the icons' resulting
            // visibility. The row is hidden when every link is null or empty.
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
}
