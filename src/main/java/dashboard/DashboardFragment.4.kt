package dashboard

import app.viewmodel.HomeViewModel
import app.repository.coroutines.HomeRepository
import app.binding.DashboardBinding
import base.BaseFragment
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.cdm.netapp.android.R
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import com.appmysite.baselibrary.composeview.AmsComposeView
import colors.ColorUtils
import theme.ThemeColors
import utils.AppUtils
import config.AppConfig
import utils.NetworkUtils
import titlebar.TitleBarListener
import adapters.PagesAdapter
import adapters.BlogsAdapter
import adapters.ProductCategoriesAdapter
import ui.SectionRevealRunnable

class DashboardFragment : BaseFragment<HomeViewModel, DashboardBinding, HomeRepository>(), TitleBarListener,
    View.OnClickListener {
    @JvmField
    var rootView: View? = null

    @JvmField
    val dividerDrawable: GradientDrawable = GradientDrawable()

    /**
     * Must be assigned before any tapped item reaches these handlers. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    fun addPagesSection(item: DashboardDataItem) {
        val entryView = inflateSection(R.layout.layout_home_pages)
        val recyclerViewPages: RecyclerView = entryView.findViewById(R.id.rv_pages)
        val linearLayoutParent: LinearLayout = entryView.findViewById(R.id.ll_parent)
        val relativeMorePages: RelativeLayout = entryView.findViewById(R.id.rl_more_pages)
        val viewHomeSeparator: View = entryView.findViewById(R.id.vw_home_sep)
        val textMore: TextView = entryView.findViewById(R.id.tv_more)
        val imageMoreArrow: ImageView = entryView.findViewById(R.id.iv_more_arrow)
        // A null value becomes an empty list, and the empty check further down then hides the
        // section.
        var dataList: MutableList<Value> = item.value ?: ArrayList()

        relativeMorePages.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.surface()))
        viewHomeSeparator.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.divider()))

        // More than five entries shows only the first four plus the "more" row. Exactly five
        // entries are all listed and the row stays hidden.
        if(dataList.size > 5){
           // subList is a view backed by item.value, not a copy, so the adapter reads that same
           // list.
           dataList = dataList.subList(0, 4)
           relativeMorePages.visibility = View.VISIBLE
           imageMoreArrow.imageTintList = ColorStateList.valueOf(ColorUtils.toColorInt(ThemeColors.resolve(ThemeColors.primary, ThemeColors.secondary)))
           textMore.setTextColor(ColorUtils.toColorInt(ThemeColors.resolve(ThemeColors.primary, ThemeColors.secondary)))
           AppUtils.loadText(resources.getString(R.string._more), SetTextAction(textMore))
        }

        recyclerViewPages.layoutManager = LinearLayoutManager(requireContext())

        val pageAdapter = PagesAdapter(dataList) { page ->
            val enableWebViewInterface =
                defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!!

            val fragment = if (enableWebViewInterface == 1) {
                WebViewFragment().apply {
                    // Set the page link as an argument
                    arguments = Bundle().apply {
                        // These argument keys must match the ones the target fragment reads back.
                        putString("url", page.link)
                    }
                }
            } else {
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

        // The adapter is still attached, but the whole section is hidden when there is nothing to
        // list.
        if (dataList.isEmpty()) {
            linearLayoutParent.visibility = View.GONE
        }

        relativeMorePages.setOnClickListener {
            viewModel?.buildMobileAppsVersions(item.action_for_more, requireContext())
        }
    }

    fun addBlogsSection(item: DashboardDataItem, hasBackground: Boolean = false) {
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
            setStroke(4, ColorUtils.toColorInt(ThemeColors.divider()))
            cornerRadius = 20f
        }
        cardViewBackground.background = gradientDrawable

        // Without a colour object, a plain colour goes on the parent. Otherwise the compose view
        // draws the background instead.
        if (item.style.section_bg_color_object == null) {
            relativeLayoutParent.setBackgroundColor(getSectionBgColorValue(item, hasBackground))
        }else{
            amsComposeView.setBackgroundStyle(buildSectionBgColor(item, hasBackground))
        }

        // A null colour string falls back to white. Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (item.style.section_button_color_object == null) {
            cardViewBackground.setCardBackgroundColor(
                Color.parseColor(
                    item.style.section_button_color ?: "#FFFFFF"
                )
            )
        } else if (item.style.section_button_color_object.app_data != null) {
            // If the object is present but app_data is null, neither branch sets the card, so it
            // keeps its layout default.
            amsComposeViewBlogItem.setBackgroundStyle(
                AppConfig.toBackground(item.style.section_button_color_object.app_data)
            )
        }

        cardViewMoreInfo.setOnClickListener {
            viewModel?.buildMobileAppsVersions(item.action_for_more, requireContext())
        }
        // fromHtml turns the label's markup into plain text. A null label shows as empty.
        AppUtils.loadText(
            Html.fromHtml(item.label ?: "", 0).toString(),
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
            // An empty colours list leaves the card with whatever background it already had.
            if(!item.style.section_button_color_object.app_data.colors.isNullOrEmpty()){
                cardViewMoreInfo.setCardBackgroundColor(
                    resolveColor(
                        item.style.section_button_color_object.app_data.colors[0].hex
                    )
                )
            }
        }

        // Two spans on a horizontal grid give two rows that scroll sideways.
        recyclerViewPopularBlogs.layoutManager = GridLayoutManager(requireContext(), 2, LinearLayoutManager.HORIZONTAL,false)
        recyclerViewPopularBlogs.adapter = BlogsAdapter(item.value ?: ArrayList()) {
            // Creates the shared ApiData instance on first use so it exists before the static
            // lookup below.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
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
                        // Posts use postId/postTitle/fromPost rather than the pageId/pageTitle
                        // keys used for pages, though both open BlogPostFragment.
                        putString("postId", it.id.toString())
                        putString("postTitle", it.title.rendered)
                        putBoolean("fromPost", true)
                        putBoolean("from_home_screen", true)
                    }
                navigateTo(fragment)
            }
        }

        // Posted to the view's queue so it runs after this method returns rather than inline.
        recyclerViewPopularBlogs.post(SectionRevealRunnable(1, amsComposeView,
            relativeLayoutParent
        ))

        //Horizontal Line Divider
        val dividerLineHorizontal = DividerItemDecoration(
            requireContext(),
            DividerItemDecoration.HORIZONTAL
        )
        // Both decorations share the one dividerDrawable, so horizontal and vertical dividers look
        // the same.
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
        // Each section adds its divider after itself, so the screen order follows the call order.
        addDivider()
    }

    fun addProductCategoriesSection(item: DashboardDataItem, hasBackground: Boolean = false) {
        val entryView: View = inflateSection(R.layout.layout_product_categories)
        val recyclerViewCategories: RecyclerView = entryView.findViewById(R.id.rv_product_categories)
        val relativeLayoutCategoriesParent: RelativeLayout =
            entryView.findViewById(R.id.rl_product_category_parent)
        val textViewLabel: TextView = entryView.findViewById(R.id.tv_header_label)

        val amsComposeView: AmsComposeView =
            entryView.findViewById(R.id.acv_product_background)
        val cardViewMoreInfo: CardView = entryView.findViewById(R.id.cv_more_info)
        val imageViewMoreInfo: ImageView = entryView.findViewById(R.id.iv_more_info)

        if (item.style.section_bg_color_object == null) {
            // Unlike the blogs section, the parent is only coloured when a colour string is
            // present.
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                relativeLayoutCategoriesParent.setBackgroundColor(
                    getSectionBgColorValue(
                        item,
                        hasBackground
                    )
                )
            }
        }else{
            amsComposeView.setBackgroundStyle(buildSectionBgColor(item, hasBackground))
        }

        // Routed to this fragment's onClick, not handled inline like the other sections.
        cardViewMoreInfo.setOnClickListener { onClick(it) }

        AppUtils.loadText(
            Html.fromHtml(item.label ?: "", 0).toString(),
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

        // The cast does not copy, so a non-empty item.value is the same list. Removals below also
        // change item.value.
        val listData: ArrayList<Value> =
            if (!item.value.isNullOrEmpty()) item.value as ArrayList<Value> else ArrayList()

        for (index in listData.indices) {
            if (index < listData.size && (listData[index].slug.equals("uncategorized", true) || listData[index].slug.equals("uncategorised", true))) {
                listData.remove(listData[index])
            }
        }

        // Hidden only after the uncategorised entries are removed, so a list holding nothing else
        // also hides the section.
        if (listData.isEmpty()) relativeLayoutCategoriesParent.visibility = View.GONE

        // On a horizontal grid this count sets the number of rows. GridLayoutManager throws if it
        // is below 1.
        val columns = item.style.product_categories_columns

        // Set layout manager based on the column count
        recyclerViewCategories.layoutManager =
            GridLayoutManager(requireContext(), columns, LinearLayoutManager.HORIZONTAL, false)

        val adapter = ProductCategoriesAdapter(requireContext(), listData, item.style) { categoryId, categoryTitle ->
            val productListFragment = ProductListFragment()
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // toSortPair's first element is the order-by field and its second the direction.
            // Swapping them here would mix up the two arguments.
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

        // Keeps this inner list out of the parent's nested scrolling.
        recyclerViewCategories.isNestedScrollingEnabled = false
        recyclerViewCategories.post(SectionPostRunnable(0, amsComposeView,
            relativeLayoutCategoriesParent
        ))
        addDivider()
    }

}
