/*
 * Shows one level of categories in a page list view and lets the user move down a level or into a
 * category's posts. onViewCreated copies the arguments into fields, loads the default data, and
 * sets up ads and the title. It then either shows a subcategory list handed over by a parent
 * screen or launches a loader for blog categories or custom post terms. Loaded results reach the
 * screen through two view model LiveData observers, and each one replaces categories and the shown
 * list. selectPage pushes a new PageListFragment for an item's children, openPage pushes a custom
 * search result or blog category screen, and refresh and onTimeout load the list again.
 */
package dashboard

import api.ServiceLocator
import com.google.gson.Gson
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import utils.AdLoader
import api.Resource
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.blogCategories.BlogCategoriesItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import app.binding.FragmentCategoryBinding
import kotlinx.coroutines.launch
import app.pages.CategoryItem
import app.pages.PageRefreshListener
import app.repository.coroutines.CategoryRepository
import utils.AppUtils
import app.viewmodel.BlogCategoriesLoader
import app.viewmodel.CustomCategoriesLoader
import app.viewmodel.CategoryListViewModel

class PageListFragment : BaseFragment<CategoryListViewModel, FragmentCategoryBinding, CategoryRepository>(),
    PageRefreshListener {

    /**
     * The list on screen; each successful load replaces it, and openPage only navigates for items
     * found in it.
     */
    private var categories: ArrayList<CategoryItem> = ArrayList()
    /**
     * Read from ApiData in onViewCreated; openPage, refresh and the loaders use it, so none of
     * them may run before that.
     */
    private lateinit var defaultData: DefaultData
    /**
     * These fields come from the arguments in onViewCreated; a missing key leaves an empty string
     * or false.
     */
    private var customApi = false
    private var restBase: String = ""
    private var itemId: String = ""
    private var postType = ""
    private var slug = ""
    private var categoryTitle = ""
    /**
     * Bound to the page list's ad slots in onViewCreated and handed to AdLoader.
     */
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout


    override fun setTitleBarListener(leftButton: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(leftButton,this)
    }

    override fun getViewModelClass() = CategoryListViewModel::class.java

    /**
     * Built from the base fragment's service locator, database and network manager.
     */
    override fun createRepository() =
        CategoryRepository(
            ServiceLocator.create(serviceLocator),
            database,
            networkManager
        )

    override fun getAppContext() = requireActivity().application

    override fun onError() {}


    /**
     * Builds the binding by hand: the inflated root must be a ConstraintLayout or the cast fails,
     * and a missing page list view throws a NullPointerException naming that resource.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentCategoryBinding {
        val view = inflater.inflate(R.layout.fragment_category, parent, false)
        val amsPageListView =
            ViewBindings.findChildViewById<AMSPageListComposeView>(view, R.id.ams_page_list_view) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.ams_page_list_view))
            )
        return FragmentCategoryBinding(
            view as ConstraintLayout,
            amsPageListView
        )
    }

    /**
     * Ids are compared as integers, so a non-numeric id throws NumberFormatException and a null id
     * on the tapped item throws NullPointerException; list items with a null id are skipped.
     */
    override fun openPage(positionItem: CategoryItem) {
        val subCategoryList: ArrayList<CategoryItem> = ArrayList()
        for (category: CategoryItem in categories) {
            val categoryId = category.id
            if (categoryId != null && categoryId.toInt() == positionItem.id!!.toInt()) {
                subCategoryList.add(category)
            }
        }
        val searchString = positionItem.id
        // With no matching item nothing happens. Otherwise custom-API screens open a search result
        // for the term, and blog screens open the category's posts.
        if (subCategoryList.isNotEmpty()) {
            if (customApi) {
                val searchResultFragment =
                    CustomSearchResultFragment()

                val args = Bundle()
                args.putString("slug", slug)
                args.putString("id", searchString)
                args.putString("post_type", postType)
                args.putString("category_title", categoryTitle)
                args.putString("rest_base", postType)
                args.putString(
                    "url",
                    defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl + "/" + postType + "?" + slug + "=" + searchString + "&taxonomy_title=" + Uri.encode(categoryTitle)
                )
                // only the url bundle below is handed to the fragment
                val urlArgs = Bundle()
                // Example: postType "book", slug "genre", id "12", title "Sci Fi" gives apiUrl +
                // "/book?genre=12&taxonomy_title=Sci%20Fi". The title is encoded.
                urlArgs.putString(
                    "url",
                    defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl + "/" + postType + "?" + slug + "=" + searchString + "&taxonomy_title=" + Uri.encode(categoryTitle)
                )
                searchResultFragment.arguments = urlArgs
                navigateTo(searchResultFragment)
            } else {
                // The blog screen gets the tapped id under "categories" and the item's name as its
                // title.
                val blogCategoryFragment =
                    BlogCategoryFragment()

                val args = Bundle()
                args.putString("categories", searchString)
                args.putString("category_title", positionItem.name)
                blogCategoryFragment.arguments = args
                navigateTo(blogCategoryFragment)
            }

        }

    }

    /**
     * Order matters: the fields and defaultData are set before any load starts, since the loaders
     * and openPage read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restBase = arguments?.getString("rest_base") ?: ""
        itemId = arguments?.getString("id") ?: ""
        postType = arguments?.getString("post_type") ?: ""
        slug = arguments?.getString("slug") ?: ""
        // categoryTitle, used in the custom search URL, is read from "title", not
        // "category_title".
        categoryTitle = arguments?.getString("title") ?: ""
        customApi = arguments?.getBoolean("custom_api") ?: false
        val isSubcategory = arguments?.getBoolean("is_subcategory") ?: false

        // The singleton is created on demand before default data is read from it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        defaultData = ApiData.getDefaultData(requireContext())

        adTopView = binding.pageList.topAdView
        adBottomView = binding.pageList.bottomAdView
        // An implementation version that is set and not "1" loads ads through AdLoader with the
        // "post_cat" placement; otherwise the older page list ad settings are checked.
        val imp=  defaultData?.theme?.app_monetization?.implementation_version
        if (!imp.isNullOrEmpty() && imp != "1") {
            val adloader = AdLoader(requireActivity())
            adloader.loadAds(requireActivity(),defaultData,"post_cat",adTopView,adBottomView)
        } else {
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1 ) {
                val ad = defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()
                if (ad != null) {
                    // the ad settings are read, but no banner is loaded here
                    binding.pageList.topAdView
                    binding.pageList.bottomAdView
                    requireActivity()
                    ad.ad_unit_id
                    ad.ad_position
                }
            }}
        binding.pageList.setPageListener(this)
        try {
            // Sets the translated "Pages" heading; a "postTitle" argument, when present, sets the
            // heading again below.
            AppUtils.translate("Pages") { binding.pageList.setTitleHeading(it) }

            // If the fragment has no arguments, this !! throws and the outer catch skips the rest
            // of the title setup.
            if (arguments!!.getBoolean("fromBottom")) {
                // Only screens opened from the bottom bar change the left button: a menu button
                // when HomeActivity has the menu enabled, otherwise none.
                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            try {
                if (arguments!!.containsKey("postTitle")) {
                    arguments!!.getString("postTitle")?.let {
                        AppUtils.translate(it) { binding.pageList.setTitleHeading(it) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // When canUseNetwork is false, nothing is loaded and no loading view is shown.
        if (canUseNetwork(requireContext(),this)) {
            binding.pageList.showLoading()
            if (isSubcategory) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                // Set by the parent screen's selectPage, in the singleton and in this screen's
                // arguments, which are kept when the app is killed or another subcategory is opened.
                val categories = arguments?.getString("sub_categories")?.let { Gson().fromJson(it, Array<CategoryItem>::class.java).toCollection(ArrayList()) }
                    ?: ApiData.instance!!.subCategoryList!!
                this.categories.clear()
                // The cast keeps the same list object (ApiData's, when it came from there), so a
                // later categories.clear() also empties that list.
                this.categories = categories as ArrayList<CategoryItem>
                binding.pageList.setPageList(this.categories, true)

            } else {
                if (customApi) {
                    loadCustomPosts(restBase, itemId)
                } else {
                    loadBlogCategories(restBase)
                }
            }
        }

        // Registered after the loads start; LiveData gives an active observer the latest value, so
        // a result that arrived earlier is still shown.
        viewModel.customPagesLiveData.observe(viewLifecycleOwner) { resource ->
            if (resource != null) {
                when (resource) {
                    is Resource.Success -> {
                        // Custom terms are mapped flat: name, link, and id and parent as strings;
                        // children are not set.
                        val blogData = ArrayList<CategoryItem>()
                        // A Success whose data is null throws here.
                        for (i in resource.data!!.indices) {
                            val subCategory = CategoryItem()
                            subCategory.name = resource.data[i].name
                            subCategory.id = resource.data[i].id.toString()
                            subCategory.parent = resource.data[i].parent.toString()
                            subCategory.link=resource.data[i].link
                            blogData.add(subCategory)
                        }
                        categories.clear()
                        categories = blogData
                        binding.pageList.setPageList(blogData, true)
                    }
                    is Resource.Error -> {
                        // The error view stays until refresh hides it.
                        binding.pageList.showError(true)
                    }
                    else -> {}
                }
            }
        }

        viewModel.blogCategoriesLiveData.observe(viewLifecycleOwner) { resource ->
            if (resource != null) {
                when (resource) {
                    is Resource.Success -> {
                        // Unlike the custom branch, this keeps each category's children, which
                        // selectPage needs to open a sublevel.
                        val blogData = toCategoryItems(resource.data!!)
                        categories.clear()
                        categories = blogData
                        binding.pageList.setPageList(blogData, true)
                    }
                    is Resource.Error -> {
                        binding.pageList.showError(true)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Hides the error view before showing loading again. A subcategory screen shows again the
     * children its parent handed over; the others load their list again.
     */
    override fun refresh() {
        if (canUseNetwork(requireContext(),this)) {
            binding.pageList.showError(false)
            binding.pageList.showLoading()
            if (customApi) {
                loadCustomPosts(restBase, itemId)
            } else if (arguments?.getBoolean("is_subcategory") == true) {
                binding.pageList.setPageList(categories, true)
            } else {
                loadBlogCategories(restBase)
            }
        }
    }

    /**
     * Items with null or empty children do nothing; otherwise the children become the list of a
     * new PageListFragment.
     */
    override fun selectPage(positionItem: CategoryItem) {
        val  subCategory = positionItem.children;
        if (subCategory != null) {
            if (subCategory.isNotEmpty()) {
                if (ApiData.instance == null) {
                    ApiData.instance= ApiData()
                }
                ApiData.instance!!.subCategoryList = subCategory

                val fragment = PageListFragment()
                val bundle = Bundle()
                // The new screen has customApi false and takes its list from these arguments (or
                // ApiData).
                bundle.putBoolean("is_subcategory", true)
                // Gson writes each item with its nested children, so the new screen can go down
                // further levels.
                bundle.putString("sub_categories", Gson().toJson(subCategory))
                fragment.arguments = bundle
                navigateTo(fragment)
            }
        }

    }

    /**
     * Example: restBase "news" gives the blog categories apiUrl + "/news"; an empty restBase gives
     * apiUrl alone. A missing apiUrl throws at the !!.
     */
    private fun loadBlogCategories(restBase: String) {
        val param = if (restBase.isNotEmpty()) "/$restBase" else ""
        val path = defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!! + param
        // The loader runs in the view model's scope, so it is cancelled only when the view model
        // is cleared.
        viewModel.viewModelScope.launch {
            BlogCategoriesLoader(
                viewModel,
                path
            ).load()
        }
    }

    override fun onPageLoaded() {}

    private fun loadCustomPosts(
        restBase: String,
        itemId: String
    ) {
        // Example: restBase "books" and itemId "7" give the custom posts apiUrl + "/books/7": rest
        // base first, then item id, and empty parts are left out.
        val apiEndPoint =
            if (itemId.isNotEmpty()) "/" + itemId else ""
        val apiEndPoint1 =
            if (restBase.isNotEmpty()) "/" + restBase else ""
        val path = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + apiEndPoint1 + apiEndPoint
        viewModel.viewModelScope.launch {
            CustomCategoriesLoader(
                viewModel,
                path
            ).load()
        }

    }

    /**
     * A timeout retries through refresh, which repeats the same load or redisplay.
     */
    override fun onTimeout() {
        refresh()
    }

    companion object {

        /** Maps blog categories, with their children, to page list items. */
        fun toCategoryItems(blogCategories: List<BlogCategoriesItem>): ArrayList<CategoryItem> {
            // Recursion follows the nesting depth; a leaf gets an empty children list, and ids and
            // parents become strings.
            val categories = ArrayList<CategoryItem>()
            for (blogCategory in blogCategories) {
                val category = CategoryItem().apply {
                    name = blogCategory.name
                    id = blogCategory.term_id.toString()
                    parent = blogCategory.parent.toString()
                    children = toCategoryItems(blogCategory.children)
                }
                categories.add(category)
            }
            return categories
        }
    }
}
