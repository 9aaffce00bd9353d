/*
 * Shows either a list of taxonomy terms (categories) or a paged list of custom posts, chosen by
 * the fragment arguments, and opens a follow-up fragment when an entry is tapped. onViewCreated
 * reads the arguments into fields, loads the shared default data, sets up ads and the title bar,
 * then starts one of the two loads; refresh repeats the same choice. Category results come back
 * through the categoryResponse observer and replace termItems, while custom-post batches come back
 * through onPagesLoaded and pile up in pageItems. openPage looks up the tapped id in both lists
 * and builds the next fragment's arguments from itemType, restBase and slug, so those fields must
 * be filled in onViewCreated first.
 */
package dashboard

import android.net.Uri
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import api.ServiceLocator
import api.Resource
import app.cdm.netapp.android.databinding.FragmentCustomPageListBinding
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.cdm.netapp.android.network.models.pagesData.PagesDataItem
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import listeners.PageListListener
import app.pages.CategoryItem
import app.pages.PageRefreshListener
import app.repository.coroutines.CustomPageRepository
import utils.AdLoader
import utils.NetworkUtils
import viewmodel.PageListViewModel

class PageListFragment2 : BaseFragment<PageListViewModel, FragmentCustomPageListBinding, CustomPageRepository>(), PageRefreshListener, PageListListener {
    lateinit var adTopView : LinearLayout
    lateinit var adBottomView : LinearLayout
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomPageListBinding {
        return FragmentCustomPageListBinding.inflate(inflater, container, false)
    }
    override fun getViewModelClass(): Class<PageListViewModel> =
        PageListViewModel::class.java
    override fun createRepository(): CustomPageRepository {
        // The repository combines a freshly created API service with the base fragment's database
        // and networkManager.
        val apiService = ServiceLocator.create(serviceLocator)
        return CustomPageRepository(apiService, database, networkManager)
    }

    override fun getAppContext(): Application = requireActivity().application
    override fun onError() {}
    override fun onTimeout() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string. Later this means no extra path segment in
        // the load URLs and no taxonomy branch in openPage.
        restBase = arguments?.getString("rest_base") ?: ""
        itemId = arguments?.getString("id") ?: ""
        postType = arguments?.getString("post_type") ?: ""
        slug = arguments?.getString("slug") ?: ""
        itemType = arguments?.getString("item_type") ?: ""
        val itemTitle = arguments?.getString("customTitle")
        // This is true only when the argument is present and set to true. Otherwise categories are
        // loaded instead of custom posts.
        customApi = arguments?.getBoolean("custom_api") == true
        // Creates the shared ApiData on first use. Every endpoint URL is read from defaultData, so
        // it must be assigned before any load.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        adTopView = binding.amsPageListView.topAdView
        adBottomView = binding.amsPageListView.bottomAdView

        // Any non-empty implementation version other than "1" passes both ad containers to
        // AdLoader under "page_list". A null, empty or "1" value falls through to the per-platform
        // toggle instead.
        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        if(!implementationVersion.isNullOrEmpty() && implementationVersion != "1"){
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "page_list",
                adTopView,
                adBottomView
            )
        }else {
            val pageListAds = defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt()
            if (pageListAds == 1) {
                val pageListAd = defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()
                if (pageListAd != null) {
                    val adUnitId = "${pageListAd.ad_unit_id}"
                    val adPosition = "${pageListAd.ad_position}"
                }
            }
        }
        // The page list view reports taps, refresh requests and title-bar clicks back to this
        // fragment.
        binding.amsPageListView.setPageListener(this)

        try {
            // "Pages" stays as the heading unless the arguments carry postTitle. The inner try
            // means a failure while reading postTitle still keeps the heading and left button that
            // were already set.
            binding.amsPageListView.setTitleHeading("Pages")
            if (arguments!!.getBoolean("fromBottom")) {
                // When the fragment is opened from the bottom bar, the left button shows the menu
                // only if the hosting activity has it enabled.
                if ((requireActivity() as HomeActivity).isMenuEnabled()) binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButton.MENU) else binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
            try {
                if (arguments!!.containsKey("postTitle")) {
                    arguments!!.getString("postTitle")?.let {
                        binding.amsPageListView.setTitleHeading(
                            it
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first load uses the same customApi choice as refresh. When offline, the no-internet
        // view is shown and neither request is sent.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            if (customApi) loadCustomPosts(restBase, itemId) else loadCategories(restBase)
        } else {
            binding.amsPageListView.showNoInternet(true)
        }

        // Any non-null result hides the progress bar. An error only shows the error view when it
        // is a network error; other errors leave the list as it was.
        viewModel.categoryResponse.observe(viewLifecycleOwner) { resultCalled ->
            if (resultCalled != null) {
                binding.progressBar.visibility = View.GONE
                when(resultCalled){
                    is Resource.Success -> {
                        val categoriesItems: ArrayList<CategoryItem> = ArrayList<CategoryItem>()
                        resultCalled.data.forEach { item ->
                            val categoryItem = CategoryItem()
                            categoryItem.name = item.name
                            // term_id is preferred over id when present. Because of the string
                            // templates, a null parent or link becomes the text "null".
                            categoryItem.id = if (item.term_id != null) item.term_id.toString() else "${item.id}"
                            categoryItem.parent = "${item.parent}"
                            categoryItem.link = "${item.link}"
                            categoriesItems.add(categoryItem)
                        }
                        // Each success replaces termItems completely, so openPage only matches
                        // terms from the latest response.
                        termItems.clear()
                        termItems = categoriesItems
                        binding.amsPageListView.setPageList(termItems)
                    }
                    is Resource.Error -> {
                        if (resultCalled.isNetworkError) {
                            binding.amsPageListView.showError(true)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private var customApi = false
    private var postType = ""
    private var restBase = ""
    private var itemType = ""
    private var itemId = ""
    private var slug = ""
    lateinit var defaultData: DefaultData
    /**
     * termItems is filled from category responses; pageItems grows with every paged batch and is
     * never cleared here.
     */
    private var termItems: ArrayList<CategoryItem> = arrayListOf()
    private val pageItems: MutableList<PagesDataItem> = mutableListOf()

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).setLeftButton(leftButton, this)
    }

    /** The page list's left button: the same as the listener's. */
    override fun setTitleBarListener(leftButton: AMSTitleBar.LeftButton) = onLeftButtonClick(leftButton)

    override fun onPagesLoaded(result: PagesData) {
        // Appends each batch, so earlier batches stay available to openPage.
        pageItems.addAll(result)
    }

    /**
     * Called when paging finishes, so the spinner shown during the load is removed.
     */
    override fun onPageLoaded() {
        binding.progressBar.visibility = View.GONE
    }

    override fun selectPage(item: CategoryItem) {}

    /**
     * An empty result is shown with the same error view that is used for network errors.
     */
    override fun showEmptyView() {
        binding.amsPageListView.showError(true)
    }

    /**
     * Reuses the restBase, itemId and customApi values read in onViewCreated.
     */
    override fun refresh() {
        if (customApi) loadCustomPosts(restBase, itemId) else loadCategories(restBase)
    }

    /**
     * The tapped id must be a numeric string. For example, "12" matches a term whose id is "12" or
     * a page item whose id is 12. If neither list contains it, nothing opens.
     */
    override fun openPage(item: CategoryItem) {
        val termItem = termItems.filter { it.id != null && it.id!!.toInt() == item.id!!.toInt()}
        val pageItem = pageItems.filter { it.id == item.id!!.toInt()}
        if (termItem.isNotEmpty() || pageItem.isNotEmpty()) {
            // BlogPostFragment is the default target; the taxonomy and category branches swap it
            // for CustomSearchResultFragment inside apply.
            var fragment: Fragment = BlogPostFragment()
            val bundle = Bundle().apply {
                // Example: postType "book", restBase "genre", id "7" and name "Sci Fi" give
                // apiUrl/book?genre=7&taxonomy_title=Sci%20Fi, where Uri.encode escapes the title.
                if (itemType == "taxonomy") {
                    fragment = CustomSearchResultFragment()
                    putString("slug", slug)
                    putString("postTitle", item.name)
                    putString("rest_base", postType)
                    putString("taxonomy", restBase)
                    putString("id", item.id)
                    putString("url", "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/" +
                            postType + "?" + restBase + "=" + item.id + "&taxonomy_title=" + Uri.encode(item.name))
                }else {
                    // For tags or menus, the next fragment gets custom_api arguments. The id and
                    // title come from the matching term when there is one, otherwise from the
                    // first matching page item.
                    if (restBase == "tags" || restBase == "menus") {
                        putBoolean("custom_api", true)
                        putString("post_type", postType)
                        putString("rest_base", restBase)
                        putString("id", if (termItem.isEmpty()) "${pageItem[0].id}" else termItem[0].id)
                        putString("customTitle", if (termItem.isEmpty()) pageItem[0].title?.rendered else termItem[0].name)
                        putBoolean("custom_api_page", true)
                    } else if (slug == "category") {
                        fragment = CustomSearchResultFragment()
                        putString("slug", slug)
                        putString("postTitle", item.name)
                        putString("rest_base", postType)
                        putString("post_type", postType)
                        putString("taxonomy", restBase)
                        putString("id", item.id)
                        if(itemType.isNotEmpty() && itemType != "posts") {
                            putString("url", "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/" +
                                    postType + "?categories=" + item.id + "&category_title=" + Uri.encode(item.name))
                        }else {
                            putString("url", "${defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!}" +
                                    "?categories=" + item.id + "&category_title=" + Uri.encode(item.name))
                        }
                    } else {
                        // Any other case opens the single post directly by its id.
                        putBoolean("fromPost", true)
                        putString("postId", item.id)
                        putString("postTitle", if (termItem.isEmpty()) pageItem[0].title?.rendered else termItem[0].name)
                    }
                }
            }
            // Arguments are attached only after apply, because apply may have replaced the
            // fragment.
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).showFragment(fragment, true)
        }
    }

    /**
     * The result is not returned here; it arrives through the categoryResponse observer set up in
     * onViewCreated.
     */
    private fun loadCategories(restBase: String) {
        binding.amsPageListView.showLoading()
        // Example: restBase "tags" gives apiUrl/tags, while an empty restBase requests apiUrl on
        // its own.
        val path = if (restBase.isNotEmpty()) "/$restBase" else ""
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val url = defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!! + path
            viewModel.loadCategories(url)
        } else {
            binding.amsPageListView.showError(true)
        }
    }

    private fun loadCustomPosts(restBase: String, itemId: String) {
        binding.amsPageListView.showLoading()
        // rest_base is added only when it is non-empty, but item_type is always sent, even when
        // empty.
        val prop: MutableMap<String, Any> = HashMap()
        var base = ""
        if (restBase.isNotEmpty()) {
            base = "/$restBase"
            prop["rest_base"] = restBase
        }
        prop["item_type"] = itemType
        viewModel.queryParams = prop
        var id = ""
        if (itemId.isNotEmpty()) id = "/$itemId"
        // Example: restBase "pages" and itemId "5" give apiUrl/pages/5; if both are empty, the URL
        // is apiUrl alone.
        val url = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + base + id
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            // One observer per view: a refresh would add another that appends each result again
            if (!viewModel.pagesResponse.hasObservers()) viewModel.pagesResponse.observe(viewLifecycleOwner, PagesObserver(this))
            // Each call replaces the Compose content. The new content collects the view model's
            // paging flow and passes the items to the page list view.
            binding.custAllPageView.setContent {
                val loadResult = viewModel.pagingData.collectAsLazyPagingItems()
                binding.amsPageListView.setPagingItems(loadResult)
            }
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                viewModel.pageListener = this
                viewModel.url = url
                // Runs in the fragment's lifecycleScope, so loading stops when the fragment's
                // lifecycle is destroyed.
                lifecycleScope.launch {
                    viewModel.loadResults()
                }
            } else {
                binding.progressBar.visibility = View.GONE
                binding.amsPageListView.showNoInternet(true)
            }
        } else {
            binding.amsPageListView.hideLoading()
            binding.amsPageListView.showNoInternet(true)
        }
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
