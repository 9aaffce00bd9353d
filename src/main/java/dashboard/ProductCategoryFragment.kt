/*
 * Shows a screen of product categories, loaded either from a category URL through the view model
 * or, in child-list mode, from ApiData.getCategoryChildList. onViewCreated sets the background,
 * ads, title-bar buttons and loading state, starts the chosen load, and observes both the
 * categories result and the cart-updated flag. Each result becomes a tree of CategoryItem with
 * HTML-decoded titles, is kept in the shared categories list and is handed to custAllPagesView.
 * Tapping an item opens a ProductListFragment for that term id. onItemSelected saves the item's
 * children as JSON and opens a new instance of this fragment in child-list mode.
 */
package dashboard

import android.net.Uri
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import api.ServiceLocator
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.productCategory.Children
import app.cdm.netapp.android.network.models.productCategory.ProductCategoryResponse
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BaseRepository
import config.AppConfig
import databinding.FragmentProductCategoryBinding
import colors.ColorUtils
import app.ui.product.ItemId
import list.ListConfig
import api.Resource
import app.pages.CategoryItem
import app.pages.ItemPageListener
import app.pages.PageItem
import app.repository.coroutines.ApiAndDatabaseRepository
import theme.ThemeColors
import utils.AdLoader
import utils.AdManager
import utils.NetworkUtils
import app.viewmodel.DashboardViewModel
import viewmodel.ProductCategoryViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson

class ProductCategoryFragment : BaseFragment<ProductCategoryViewModel, FragmentProductCategoryBinding, BaseRepository>(),
    ItemPageListener {

    val dashboardViewModel: DashboardViewModel by activityViewModels()
    /**
     * Set from the "category_url" argument in URL mode, and reused by refresh. It stays empty in
     * child-list mode.
     */
    var categoryUrl = ""
    var loadFailed = false
    /**
     * True when the fragment was opened with is_category_child_list. refresh then does nothing,
     * because that list is not loaded from a URL.
     */
    var isChildList = false
    /**
     * Shared by showCategories, the success observer and refresh. showCategories appends without
     * clearing, while the success path and refresh clear it first.
     */
    val categories: ArrayList<CategoryItem> = ArrayList<CategoryItem>()

    override fun getViewModelClass(): Class<ProductCategoryViewModel> {
        return ProductCategoryViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductCategoryBinding {
        return FragmentProductCategoryBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        return ApiAndDatabaseRepository(
            ServiceLocator.create(serviceLocator),
            database,
            networkManager
        )
    }

    override fun getAppContext(): Application {
        return requireActivity().application
    }

    /**
     * Hides both the progress bar and the compose loading placeholder. It is called once data is
     * shown or a load has failed.
     */
    fun clearCompose() {
        binding.progressBar.visibility = View.GONE
        binding.custAllPagesView.composeCatView.hideLoading()
    }

    /**
     * Shows the single-column loading placeholder with ads enabled, in place of the plain progress
     * bar, until clearCompose runs.
     */
    fun resetCategoryList() {
        binding.progressBar.visibility = View.GONE
        val config = ListConfig(
            type = 0,
            columns = 1,
            showTitle = false,
            showDivider = false,
            showAds = true,
        )

        binding.custAllPagesView.composeCatView.showLoading(config)
    }

    /**
     * Rebuilds each given item instead of reusing it, so the shown tree is made of new
     * CategoryItem objects with decoded titles.
     */
    fun showCategories(categoriesList: List<CategoryItem>) {

        for (itemx: CategoryItem in categoriesList) {
            val item = CategoryItem()
            // Html.fromHtml decodes entities in stored titles, so "&amp;" is shown as "&".
            item.title = Html.fromHtml(itemx.title.orEmpty(), Html.FROM_HTML_MODE_LEGACY)
                .toString()
            // The string templates turn a null termId or parent into the text "null".
            item.termId = "${itemx.termId}"
            item.parent = "${itemx.parent}"
            // children must not be null at any level, because the !! throws otherwise. The call
            // from onViewCreated sits inside its try block, which catches that exception.
            item.children = copyCategoryTree(itemx.children!!)
            categories.add(item)
        }
        val listConfig = ListConfig(
            type = 0,
            columns = 1,
            showTitle = false,
            showDivider = false,
            showAds = false,
        )
        binding.custAllPagesView.setCategoryList(categories, listConfig)
    }

    /**
     * Only the cart button acts here. Every other right button is ignored.
     */
    override fun setToolbarListener(c: AMSTitleBar.RightButton) {
        when (c) {
            AMSTitleBar.RightButton.CART -> {
                navigateTo(CartFragment())
            }

            else -> {
            }
        }
    }

    override fun setTitleBarListener(b: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(b, this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appTheme = ThemeColors.backgroundColor()
        binding.frameLayout.setBackgroundColor(
            ColorUtils.toColorInt(appTheme)
        )
        // ApiData.instance is created on demand before each ApiData lookup. The same guard appears
        // before each of those calls in this class.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val data = ApiData.getDefaultData(requireContext())

        val nativeAds = data.theme?.app_monetization?.implementation_version
        // A null, empty or "1" implementation_version leaves ads to the AdManager block further
        // down. Any other value loads them here with the "product_cat" placement.
        if (nativeAds.isNullOrEmpty() || nativeAds == "1") {
            // Default case
        } else {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                data,
                "product_cat",
                binding.custAllPagesView.topAdView,
                binding.custAllPagesView.bottomAdView
            )
        }


        // Check if fromBottom is true, then disable the back arrow
        arguments?.let { bundle ->
            try {
                // When the fromBottom key is absent, the left button is left as it was. When it is
                // true, the button is a menu or nothing, depending on the activity. When it is
                // false, the button is back.
                if (bundle.containsKey("fromBottom")) {
                    if (bundle.getBoolean("fromBottom")) {

                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    } else {
                        binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.BACK)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        resetCategoryList()

        binding.custAllPagesView.setPageListener(this)

        try {
            val args = arguments
            // A missing title becomes the heading "null", because toString is called on a null
            // String.
            binding.custAllPagesView.setTitleHeading(args?.getString("category_title").toString())

            // If arguments is null, the !! throws here. The catch below handles it, and no load is
            // started.
            if (args?.containsKey("is_category_child_list")!! && args.getBoolean("is_category_child_list")) {

                isChildList = args.getBoolean("is_category_child_list")
                // A child list is shown at once from saved data, so the loading placeholder is
                // removed and swipe refresh is turned off.
                clearCompose()
                binding.custAllPagesView.swipeRefreshLayout?.isEnabled = false

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val categories = ApiData.getCategoryChildList(requireContext())
                showCategories(categories)

            } else {
                // A missing URL argument becomes the text "null". The load is started only when
                // canUseNetwork allows it.
                categoryUrl = args.getString("category_url").toString()
                if (canUseNetwork(requireContext(), this)) {
                    viewModel.loadCategories(categoryUrl)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.custAllPagesView.setRightButton(AMSTitleBar.RightButton.CART)
        // Swipe refresh is turned off in both modes once setup is done.
        binding.custAllPagesView.swipeRefreshLayout?.isEnabled = false

        viewModel.categoriesResult.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success<*> -> {
                    // Success data is treated as a list of ProductCategoryResponse. Each entry is
                    // appended to categories, which is cleared first: a rebuilt view gets the last
                    // result again, and a reload brings the whole list.
                    val pr = resource.data as List<ProductCategoryResponse>
                    categories.clear()
                    for (i in pr.indices) {
                        val item = CategoryItem()
                        item.title = Html.fromHtml(
                            pr[i].name.toString(),
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                        item.termId = pr[i].term_id.toString()
                        item.parent = pr[i].parent.toString()
                        // Each response and each nested child must have non-null children, or the
                        // !! throws inside the observer.
                        item.children = buildCategoryTree(
                            children = pr[i].children!!
                        )
                        categories.add(item)
                    }
                    // Unlike showCategories, this config enables ads in the list.
                    val listConfig = ListConfig(
                        type = 0,
                        columns = 1,
                        showTitle = false,
                        showDivider = false,
                        showAds = true,
                    )
                    binding.custAllPagesView.setCategoryList(categories, listConfig)
                    clearCompose()

                }

                is Resource.Error -> {
                    // The current list is left in place, and only the error image is shown over
                    // it.
                    loadFailed = true
                    clearCompose()
                    binding.custAllPagesView.errorImageView?.setImageResource(
                        ThemeColors.getErrorImage()
                    )
                    binding.custAllPagesView.errorImageView?.visibility = View.VISIBLE
                }

                else -> Unit
            }

        }


        try {
            if (data.theme?.app_monetization?.implementation_version.isNullOrEmpty() ||
                data.theme?.app_monetization?.implementation_version == "1"
            ) {
                // A toggle of "0" turns the page ads off. Any other non-null value shows the first
                // ad entry, and only when that entry has a non-empty ad_unit_id.
                val prodCateAdLocation =
                    data.theme?.app_monetization?.android?.product_categories_page_toggle
                if (prodCateAdLocation != null) {
                    if (prodCateAdLocation != "0") {
                        data.theme?.app_monetization?.android?.product_categories_page_ads?.let {
                            if (it.size > 0 && !it[0].ad_unit_id.isNullOrEmpty()) {
                                AdManager.show(
                                    it[0],
                                    binding.custAllPagesView.topAdView,
                                    binding.custAllPagesView.bottomAdView,
                                    requireActivity()
                                ) {

                                }
                            }
                        }


                    }
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // update the cart count
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The cart badge is hidden at zero and shown otherwise. For example, three saved products
        // show "3", and the activity's own count gets the same text.
        val cartProducts = ApiData.getCartProducts(requireContext())
        val cartCount = cartProducts.size
        if (cartCount == 0) {
            binding.custAllPagesView.setCartCount(View.GONE, cartCount.toString())
        } else {
            binding.custAllPagesView.setCartCount(View.VISIBLE, cartCount.toString())
        }
        (activity as HomeActivity).updateCartCount(cartCount.toString())

        // The cart count is recounted each time the flag is set to true. A false value is ignored.
        dashboardViewModel.cartUpdated.observe(viewLifecycleOwner) { b ->
            if (b) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val cartProducts = ApiData.getCartProducts(requireContext())
                val cartCount = cartProducts.size
                if (cartCount == 0) {
                    binding.custAllPagesView.setCartCount(View.GONE, cartCount.toString())
                    (activity as HomeActivity).updateCartCount(cartCount.toString())
                } else {
                    binding.custAllPagesView.setCartCount(View.VISIBLE, cartCount.toString())
                    (activity as HomeActivity).updateCartCount(cartCount.toString())
                }
            }
        }


        //handle click event
        val clickListener = ProductCategoryClickListener(this, 1)
        binding.rlRootView.setOnClickListener(clickListener)

    }


    /**
     * Left empty, so adding a page does nothing on this screen.
     */
    override fun addPage(positionItem: PageItem) {

    }

    override fun openPage(positionItem: CategoryItem) {
        val fragment = ProductListFragment()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The saved sort option is turned into an (orderBy, order) pair, which is passed on as
        // "order_by" and "order".
        val (orderBy, order) = NetworkUtils.getSortParams(
            ApiData.getSortOption(
                requireContext()
            ))
        val bundle = Bundle()
        bundle.putString("productListTitle", positionItem.title)
        // For example, termId "15" and title "Shoes & Bags" give the search URL followed by
        // "?category=15&category_title=Shoes%20%26%20Bags".
        bundle.putString(
            "product_url",
            AppConfig.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category="
                    + positionItem.termId+ "&category_title=" + Uri.encode(positionItem.title)
            )
        // Only the term id is added to the filter URL. If AppConfig.defaultData is null, the
        // nullable concatenation starts the URL with "null".
        bundle.putString(
            "filter_url",
            AppConfig.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + positionItem.termId
        )
        bundle.putString("order", order)
        bundle.putString("order_by", orderBy)
        // Passed to the product list as true for every category opened from here.
        bundle.putBoolean("is_sticky", true)

        fragment.arguments = bundle
        navigateTo(fragment)
    }


    override fun showPage(i: Int, imageView: View, imageList: List<*>) {
    }

    override fun openPost(positionItem: ItemId) {
    }

    /**
     * Selecting an item always goes through openChildList, which may do nothing for a leaf.
     */
    override fun onItemSelected(item: CategoryItem) = openChildList(item)

    fun openChildList(positionItem: CategoryItem) {

        // A category with no children opens nothing from this path.
        if (positionItem.children.isNullOrEmpty()) {
            return
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The children are serialized with Gson and stored under category_child_list. apply
        // updates the in-memory preferences at once and writes them to disk in the background.
        val categoryChild = Gson().toJson(
           positionItem.children
        )

        val sharedPreferences = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit()
        editor.putString("category_child_list", categoryChild)
        editor.apply()


        val fragment = ProductCategoryFragment()
        val bundle = Bundle()
        // A category URL is passed along, but the child-list flag makes the new fragment take the
        // child-list branch, so that URL is not used to load.
        bundle.putString(
            "category_url",
            "${AppConfig.defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}" + "?category="
        )
        bundle.putString("category_title", positionItem.title)
        bundle.putBoolean("is_category_child_list", true)
        fragment.arguments = bundle
        navigateTo(fragment)
    }

    override fun openUrl(s: String) {
    }

    /**
     * Works only in URL mode and only when canUseNetwork allows it. The list is cleared and the
     * placeholder is shown, and the success observer then fills the list again.
     */
    override fun refresh() {
        if (canUseNetwork(requireContext(), this)) {
            if (!isChildList) {
                categories.clear()
                resetCategoryList()
                viewModel.loadCategories(categoryUrl)
            }
        }
    }

    override fun openItem(
        itemName: String,
        itemId: String,
        isCategory: Boolean
    ) {
    }

    override fun retry() {
    }

    override fun clear() {
    }

    companion object {
        /**
         * Deep-copies a CategoryItem tree level by level, decoding each title once more. For
         * example, a stored title "&amp;amp;" becomes "&amp;" after one pass. A null termId or
         * parent becomes "null", and a null children list at any depth throws.
         */
        fun copyCategoryTree(children: List<CategoryItem>): ArrayList<CategoryItem> {
            val categories = ArrayList<CategoryItem>()
            for (child in children) {
                val category = CategoryItem()
                category.title =
                    Html.fromHtml(child.title.toString(), Html.FROM_HTML_MODE_LEGACY)
                        .toString()
                category.termId = child.termId.toString()
                category.parent = child.parent.toString()
                category.children = copyCategoryTree(child.children!!)
                categories.add(category)
            }
            return categories
        }
        /**
         * Maps the API's Children nodes into CategoryItem nodes of the same depth, decoding names
         * and stringifying term_id and parent. A null children list at any level throws through
         * the !!.
         */
        fun buildCategoryTree(children: List<Children>): ArrayList<CategoryItem> {
            val categories = ArrayList<CategoryItem>()
            for (child in children) {
                val category = CategoryItem()
                category.title =
                    Html.fromHtml(child.name.toString(), Html.FROM_HTML_MODE_LEGACY)
                        .toString()
                category.termId = child.term_id.toString()
                category.parent = child.parent.toString()
                category.children = buildCategoryTree(child.children!!)
                categories.add(category)
            }
            return categories
        }
    }
}
