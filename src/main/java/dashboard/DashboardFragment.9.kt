package dashboard

import app.viewmodel.HomeViewModel
import app.repository.coroutines.HomeRepository
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import adapters.BlogBannerAdapter
import adapters.BlogCategoryGridAdapter
import adapters.BlogCategoryLinearAdapter
import backgrounds.BackgroundApplier
import base.BaseFragment
import base.BindingListAdapter
import app.binding.DashboardBinding
import androidx.compose.ui.graphics.toArgb
import config.AppConfig
import extensions.cleanText
import extensions.loadImage
import extensions.setOldPriceText
import extensions.showIf
import extensions.toRating
import titlebar.TitleBarListener
import utils.NetworkUtils
import sections.SectionBackgroundApplier
import theme.ThemeColors
import utils.AppUtils

class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener, View.OnClickListener {
    lateinit var mCartLayoutParent: RelativeLayout
    lateinit var rlParent: RelativeLayout
    lateinit var recentProductAdapter: BindingListAdapter<CartProductItem>

    lateinit var defaultData: DefaultData
    var isEnableAddToCart: Boolean = false
    var currencySymbol: String = ""
    val gradientDrawable = GradientDrawable()

    var isEnablePostsSearch: Boolean = false

    /**
     * Handles TitleBarListener action button callbacks.
     */
    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
        // The ApiData instance is created on demand before any of its static helpers are called.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val theme = ApiData.getDefaultData(requireContext()).theme
        // The theme is read again on every action, so a changed setting takes effect on the next
        // tap. Only the value 1 selects product search; a missing theme or any other value falls
        // back to post search.
        isEnablePostsSearch = theme?.dashboard_screen?.is_enable_products_search == 1

        // Only ordinals 1 and 3 are handled and every other button is ignored, so reordering the
        // constants of AMSTitleBar.RightButton changes which branch runs.
        when (action.ordinal) {
            1 -> { // Search action
                val searchFragment = SearchFragment()
                val args = Bundle()
                args.putBoolean("fromSearch", true)
                if (isEnablePostsSearch) {
                    args.putBoolean("search_product", true)
                } else {
                    args.putBoolean("search_post", true)
                }
                searchFragment.arguments = args
                navigateTo(searchFragment)
            }

            3 -> { // Settings action
                navigateTo(CartFragment())
            }
        }
    }

    override fun onTitleClick() {
    }

    /**
     * Binds the blogs banner section layout and data
     */
    fun bindBlogBanner(item: DashboardDataItem, isLastSection: Boolean) {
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

        // An empty or null list only hides the section. The header, adapter and divider are still
        // set up below.
        if (item.value.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }

        // With no colour object, a flat colour is used only when the colour string is non-empty;
        // otherwise the layout's own background stays.
        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(getSectionBgColorValue(item, isLastSection))
            }
        } else {
            acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLastSection))
        }

        AppUtils.resolveText(Html.fromHtml(item.label.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()) {
            tvHeaderLabel.text = it
        }
        tvHeaderLabel.setTextColor(getSectionHeadingColor(item))
        ivMoreInfo.imageTintList = ColorStateList.valueOf(getSectionButtonTextColor(item))

        // Only the first entry of the colour list is used. An empty list leaves the card's
        // existing colour unchanged.
        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(resolveColor(item.style.section_button_color))
        } else {
            item.style.section_button_color_object?.app_data?.colors?.takeIf { it.isNotEmpty() }?.let {
                val color = it[0].hex
                cvMoreInfo.setCardBackgroundColor(resolveColor(color))
            }
        }

        // A null value list becomes an empty pager instead of a null adapter list.
        viewPager.adapter = BlogBannerAdapter(item.value ?: ArrayList()) { blog ->
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The link is opened in a web view or the post is opened in-app, chosen per tap from
            // defaultData, which must be initialised by then.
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

        // Posting defers the background until the pager has been laid out and has its size.
        viewPager.post(
            BackgroundApplier(1, acvBackground, rlParent)
        )

        // Tabs only act as page indicators, so they get no titles
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
        // Set up the click listener for the "More Info" button
        cvMoreInfo.setOnClickListener(SectionMoreClickListener(this, 0))
        addDivider()
    }

    /**
     * Binds the blog categories section layout and data
     */
    fun bindBlogCategories(item: DashboardDataItem, isLastSection: Boolean) {
        val container = inflateSection(R.layout.layout_blog_categories)
        val rlParent = container.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val tvHeaderLabel = container.findViewById<TextView>(R.id.tv_header_label)
        val rvBlogCategories = container.findViewById<RecyclerView>(R.id.rv_blog_categories)

        val acvBackground = container.findViewById<AmsComposeView>(R.id.acv_blog_background)

        val cvMoreInfo = container.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = container.findViewById<ImageView>(R.id.iv_more_info)


        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(getSectionBgColorValue(item, isLastSection))
            }
        } else {
            acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLastSection))
        }
        cvMoreInfo.setOnClickListener(
            CategoryMoreClickListener(
                this,
                item,
                0
            )
        )




        AppUtils.resolveText(Html.fromHtml(item.label.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()) {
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
            if (item.value.isNullOrEmpty()) ArrayList() else item.value as ArrayList<Value>
        // The index check inside the loop keeps dataset[i] in range as removals shrink the list
        // below the size the range was built from.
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

        if (dataset.isEmpty()) {
            rlParent.visibility = View.GONE
        }
        //Setting Grid column views and linear column view, recyclerview containing blog category items
        if (item.style.blog_categories_columns == 1) {
            rvBlogCategories.layoutManager = LinearLayoutManager(requireContext())
            rvBlogCategories.adapter =
                BlogCategoryLinearAdapter(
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
            rvBlogCategories.adapter = BlogCategoryGridAdapter(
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
        // The background is applied after layout so it matches the list's measured size.
        rvBlogCategories.post(SectionBackgroundApplier(1, acvBackground, rlParent))

        addDivider()

    }

    /**
     * Binds the recent products section layout and data
     */

    @SuppressLint("SetTextI18n")
    fun bindRecentProducts2(item: DashboardDataItem, isLastSection: Boolean) {
        val container = inflateSection(R.layout.layout_recent_products)

        // This field is overwritten on every call, so it always refers to the most recently bound
        // recent-products section.
        mCartLayoutParent = container.findViewById<View>(R.id.rl_parent) as RelativeLayout
        val acvBackground = container.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val tvHeaderLabel = container.findViewById<TextView>(R.id.tv_header_label)
        val rvRecentProducts = container.findViewById<RecyclerView>(R.id.rv_recent_products)
        val cvMoreInfo = container.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = container.findViewById<ImageView>(R.id.iv_more_info)

        // Set up the AMSView background
        if (item.style.section_bg_color_object == null) {
            // This branch applies the flat colour without checking whether section_bg_color is
            // empty, unlike the blog sections.
            mCartLayoutParent.setBackgroundColor(getSectionBgColorValue(item, isLastSection))
        } else {
            // When the colour object exists but has no app_data, neither background is applied.
            if (item.style.section_bg_color_object?.app_data != null) {
                acvBackground.setBackgroundStyle(buildSectionBgColor(item, isLastSection))
            }
        }

        // Set text and colors
        AppUtils.resolveText(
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
        cvMoreInfo.setOnClickListener(SectionMoreClickListener(this, 1))
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        val configDataList = ApiData.getCartProducts(requireContext())


        rvRecentProducts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The field is replaced on each bind, so only the last recent-products section's adapter
        // stays reachable through it.
        recentProductAdapter = BindingListAdapter(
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
            shape.setColor(ThemeColors.cardBackgroundColor().toArgb())
            // Stroke width and corner radius are raw pixels, e.g. 3px and 20px, so they do not
            // scale with screen density.
            shape.setStroke(3, ThemeColors.cardBorderColor().toArgb())
            shape.setCornerRadius(20f)
            cvParent.setBackground(shape)
            tvProductTitle.setTextColor(ThemeColors.primaryTextColor().toArgb())
            tvReviews.setTextColor(ThemeColors.secondaryTextColor().toArgb())
            tvOldPrice.setTextColor(ThemeColors.secondaryTextColor().toArgb())
            tvNewPrice.setTextColor(ThemeColors.primaryTextColor().toArgb())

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

                // Favourite ids are matched as strings, so product.id is converted before the
                // lookup.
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
            updateDiscountBadge(this, product.originalProduct!!, rlProductPercentage, tvDiscountPercent, ivDiscountPercentage)
            val style = item.style
            if (style.section_button_color_object == null) {
                // Updating the card background color based on the provided button color
                if (!style.section_button_color.isNullOrEmpty()) {
                    // Color.parseColor throws IllegalArgumentException for a string that is not a
                    // valid colour, e.g. "blue-ish".
                    cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(style.section_button_color)))
                }
            } else {
                // With a colour object present, the compose view draws the card background instead
                // of the CardView colour.
                val composeBackground = AppConfig.buildBackground(style.section_button_color_object.app_data)
                composeView2.setBackgroundStyle(composeBackground)
            }

            if (product.imageUrl.isNotEmpty()) {
                ivProducts.loadImage(product.imageUrl)
            }

            
            product.originalProduct?.let {
                val stockStatus = NetworkUtils.getStockStatus(requireContext(), it, currencySymbol)
                if (!stockStatus.first.isNullOrEmpty()) {
                    AppUtils.resolveText(stockStatus.first ?: "") { text -> tvQuantity.text = text }
                    // The second value of the pair is cast to Boolean: true picks the in-stock
                    // colour, anything else the out-of-stock colour.
                    if (stockStatus.second as Boolean) tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                    else tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }
            }
            // The quantity text is shown only for items that carry an originalProduct.
            tvQuantity.showIf(product.originalProduct != null)
            AppUtils.resolveText(cleanText(product.name)) { tvProductTitle.text = it }
            // The rating row's visibility follows the add-to-cart flag, not whether the product
            // has ratings.
            llRating.showIf(isEnableAddToCart)
            rbProductRating.rating = toRating(product.averageRating)
            // Shows the count in parentheses, e.g. 12 becomes "(12)".
            tvReviews.text = "(${product.ratingCount})"

            // The old price is made visible only when one exists. This block never sets it back to
            // GONE.
            if (product.oldPrice.isNotEmpty()) {
                tvOldPrice.visibility = View.VISIBLE
                tvOldPrice.setOldPriceText(product.oldPrice)
            }
            tvNewPrice.text = product.price
            // Handle click event for the product layout
            cvParent.setOnClickListener(ProductClickListener(product, this))
        }

        rvRecentProducts.adapter = recentProductAdapter
        // The background runnable is posted so it runs after the list's first layout pass.
        rvRecentProducts.post(ProductsPostRunnable(acvBackground, this, 1))

        // Hide if no products
        if (configDataList.isEmpty()) {
            mCartLayoutParent.visibility = View.GONE
        }
        addDivider()
    }

    /**
     * Inflates a section layout and appends it to the dashboard container
     */
    fun inflateSection(layoutId: Int): View {
        // The container is passed so the root picks up its layout params, but attachToRoot is
        // false so the section root itself is returned. The view is then appended after the
        // sections already added.
        val view = layoutInflater.inflate(layoutId, (binding as DashboardBinding).sectionContainer, false)
        (binding as DashboardBinding).sectionContainer.addView(view)
        return view
    }
}
