/*
 * Shows a list of pages in an AMSPageListComposeView, fed from pages stored through ApiData when
 * the open_more_pages argument is set, or from a paged API request otherwise. onViewCreated reads
 * DefaultData, sets up ads from its monetization settings, applies the title and left-button
 * arguments, then picks one of the two sources; refresh makes the same choice again. In the API
 * path, loadPagesFromApi sets the view model's url and query parameters and starts loadResults,
 * while a ComposeView collects the view model's paging data and hands it to the list view.
 * pagesList gathers pages from both sources so that openPage can turn a tapped item into a
 * WebViewFragment or BlogPostFragment.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import api.ServiceLocator
import utils.AdLoader
import ads.BannerAdLoader
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.commonModel.Title
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.cdm.netapp.android.network.models.pagesData.PagesDataItem
import app.cdm.netapp.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BaseRepository
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppConfig
import connection.ConnectionListener
import app.binding.PageListBinding
import kotlinx.coroutines.launch
import app.pages.CategoryItem
import app.pages.PageRefreshListener
import app.repository.coroutines.CustomPageRepository
import viewmodel.PageListViewModel

class PageListFragment3 : BaseFragment<PageListViewModel, PageListBinding, BaseRepository>(),
    PageRefreshListener, ConnectionListener {
    /**
     * Items are only ever appended here, from the static list or from addPages; openPage looks
     * pages up in this list by id and uses the first match.
     */
    val pagesList = java.util.ArrayList<PagesDataItem>()
    /**
     * Set from the open_more_pages argument in onViewCreated; refresh reads it to pick the same
     * source again.
     */
    var openMorePages: Boolean = false
    /**
     * Assigned in onViewCreated; loadPagesFromApi and openPage read it, so they must not run
     * before that.
     */
    lateinit var defaultData: DefaultData
    /**
     * Search text from the arguments; when non-empty, loadPagesFromApi sends it as the search
     * query parameter.
     */
    var searchValue: String = ""
    /**
     * Taken from the list view in onViewCreated and passed to AdLoader as the top slot.
     */
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    override fun getViewModelClass(): Class<PageListViewModel> {
        return PageListViewModel::class.java
    }

    override fun getAppContext(): android.app.Application {
        return requireActivity().getApplication()
    }

    /**
     * Routes the title bar's left button to HomeActivity together with this fragment; the cast
     * throws if the host activity is not a HomeActivity.
     */
    override fun setTitleBarListener(b: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).setLeftButton(
            b,
            this
        )
    }


    /**
     * Hides the loading indicator that showLoading or loadPagesFromApi turned on.
     */
    override fun onPageLoaded() {
        binding!!.pageListView.hideLoading()
    }

    /**
     * An error only hides the indicator; no error state is shown here.
     */
    override fun onError() {
        binding!!.pageListView.hideLoading()
    }

    /**
     * Inflates the layout directly and checks the two required children in order:
     * ams_page_list_view first, then custAllPageView.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageListBinding {
        val view: View = inflater.inflate(
            R.layout.fragment_page_list_compose,
            container, false
        )
        // Id reported when a required child view is missing
        var missingViewId = R.id.ams_page_list_view
        val pageListView: AMSPageListComposeView? =
            ViewBindings.findChildViewById(view, R.id.ams_page_list_view)
        if (pageListView != null) {
            // The list view was found, so any failure from here on belongs to the compose view.
            missingViewId = R.id.custAllPageView
            val custAllPageView: ComposeView? =
                ViewBindings.findChildViewById(view, R.id.custAllPageView)
            if (custAllPageView != null) {
                return PageListBinding(view as ConstraintLayout, pageListView, custAllPageView)
            }
        }

        // Reached when either lookup fails; missingViewId names the check that failed, e.g.
        // custAllPageView when only that child is absent.
        val missingId: String = view.getResources().getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    override fun createRepository(): BaseRepository {
        return CustomPageRepository(
            ServiceLocator.create(serviceLocator),
            database,
            networkManager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ApiData is a lazily created shared instance, so it is created here before first use.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        adTopView = binding!!.pageListView.topAdView
        adBottomView = binding!!.pageListView.bottomAdView
        // A non-empty implementation_version other than "1" hands both ad slots to AdLoader for
        // the page_list screen; a null, empty or "1" version falls back to the single banner
        // settings below.
        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty().not() &&
            defaultData.theme?.app_monetization?.implementation_version != "1"
        ) {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "page_list",
                adTopView,
                adBottomView
            )
        } else {
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle != null) {
                if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
                    // Only the first entry of page_lists_ads is used (none when the list is
                    // empty), and only when page_lists_toggle is 1.
                    val ad = defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()
                    ad?.let {
                        // Both ad containers are passed, and the ad's own ad_position selects
                        // where it goes; the completion callback does nothing.
                        BannerAdLoader.load(
                            binding!!.pageListView.topAdView,
                            binding!!.pageListView.bottomAdView,
                            requireActivity(),
                            it.ad_unit_id,
                            it.ad_position
                        ) {}
                    }
                }

            }
        }
        val bundle = arguments
        // A missing bundle and a missing key both give an empty search.
        searchValue = bundle?.getString("searchValue", "") ?: ""
        // The outer try catches failures in this block, including the bundle!! when there are no
        // arguments; only the default "Pages" heading applies then.
        try {
            binding!!.pageListView.setTitleHeading("Pages")
            // Only when opened from the bottom bar is the left button set: MENU if HomeActivity
            // has a menu, NONE otherwise; in other cases the view keeps its default.
            if (bundle!!.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).isMenuEnabled())
                    binding!!.pageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                else
                    binding!!.pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
            try {
                // A postTitle argument replaces the "Pages" heading; a null value leaves it
                // unchanged.
                if (bundle.containsKey("postTitle")) {
                    bundle.getString("postTitle")?.let { binding!!.pageListView.setTitleHeading(it) }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        binding!!.pageListView.setPageListener(this)

        openMorePages = bundle?.getBoolean("open_more_pages") ?: false
        // The static path reads locally stored pages and never touches the network. Each entry
        // feeds the view as a CategoryItem with string ids, and feeds pagesList so that openPage
        // can find it.
        if (openMorePages) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // An empty stored list leaves the view without a page list.
            var categoryList = ApiData.instance!!.getMorePages(requireContext())

            if (categoryList.isNotEmpty()) {
                val categoriesNamesList = java.util.ArrayList<CategoryItem>()
                categoryList.forEach { c ->
                    val categoryItem = CategoryItem()
                    categoryItem.title = c.title.rendered
                    // Ids become strings for CategoryItem; openPage parses them back with toInt to
                    // match pagesList, e.g. 42 becomes "42" and back to 42.
                    categoryItem.id = c.id.toString()
                    categoryItem.parentId = c.parent.toString()
                    categoriesNamesList.add(categoryItem)
                    pagesList.add(
                        PagesDataItem(
                            title = Title(rendered = c.title.rendered),
                            id = c.id,
                            parent = c.parent,
                            link = c.link,
                        )
                    )
                }
                binding!!.pageListView.setPageList(categoriesNamesList)
            }
        } else {
            // A true result from checkNetwork, or test mode, lets loading proceed;
            // otherwise only the no-internet state is shown.
            if (checkNetwork(requireContext(), this) || AppConfig.isTestMode) {
                // The observer is added only here, not in refresh; tying it to viewLifecycleOwner
                // stops it when the view is destroyed.
                viewModel.pagesResponse.observe(
                    viewLifecycleOwner,
                    PagesObserver(this)
                )
                // The ComposeView only collects paging data and passes the LazyPagingItems to the
                // list view, which onNetworkAvailable later reads back to retry.
                binding!!.allPageView.setContent {
                    val pagingItems = viewModel.pagingData.collectAsLazyPagingItems()
                    binding!!.pageListView.setPagingItems(pagingItems)
                }
                loadPagesFromApi()
            } else {
                // No loading is started; only the no-internet state is shown.
                binding!!.pageListView.showNoInternet(true)
            }
        }
    }

    override fun showLoading() {
        binding!!.pageListView.showLoading()
    }


    /**
     * Repeats the source choice of onViewCreated. Each static refresh appends the stored entries
     * to pagesList again; openPage uses the first match. The API path adds no observer.
     */
    override fun refresh() {
        if (openMorePages) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            var categoryList = ApiData.instance!!.getMorePages(requireContext())

            if (categoryList.isNotEmpty()) {
                val categoriesNamesList = java.util.ArrayList<CategoryItem>()
                categoryList.forEach { c ->
                    val categoryItem = CategoryItem()
                    categoryItem.title = c.title.rendered
                    categoryItem.id = c.id.toString()
                    categoryItem.parentId = c.parent.toString()
                    categoriesNamesList.add(categoryItem)
                    pagesList.add(
                        PagesDataItem(
                            title = Title(rendered = c.title.rendered),
                            id = c.id,
                            parent = c.parent,
                            link = c.link,
                        )
                    )
                }
                binding!!.pageListView.setPageList(categoriesNamesList)
            }
        } else {
            // Offline outside test mode does nothing here, whereas onViewCreated shows the
            // no-internet state.
            if (checkNetwork(requireContext(), this) || AppConfig.isTestMode) {
                binding!!.allPageView.setContent {
                    val pagingItems = viewModel.pagingData.collectAsLazyPagingItems()
                    binding!!.pageListView.setPagingItems(pagingItems)
                }
                loadPagesFromApi()
            }
        }
    }

    override fun onTimeout() {

    }

    /**
     * Retries paging loads when the connection returns; with a null pagingItems, as in the static
     * path, nothing happens.
     */
    override fun onNetworkAvailable() {
        binding!!.pageListView.pagingItems?.retry()
    }

    fun loadPagesFromApi() {
        // Repeats the network check so the method can also be called on its own; offline outside
        // test mode hides loading, shows no-internet and stops.
        if (!checkNetwork(requireContext(), this) && !AppConfig.isTestMode) {
            binding!!.pageListView.hideLoading()
            binding!!.pageListView.showNoInternet(true)
            return
        }
        binding!!.pageListView.showLoading()
        // Set before loadResults so the view model can call this fragment back.
        viewModel.pageListener = this
        // The !! throws if DefaultData has no get-pages endpoint URL.
        viewModel.url = defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!
        // A new map on each call, so an earlier search never carries over; an empty searchValue
        // sends no search key.
        var params = HashMap<String, Any>()
        if (searchValue.length > 0) {
            params["search"] = searchValue
        }
        viewModel.queryParams = params
        // Launched in the fragment's lifecycleScope, which cancels it when the fragment is
        // destroyed.
        lifecycleScope.launch {
            viewModel.loadResults()
        }
    }

    override fun addPages(pagesData: PagesData) {
        // Pages from the API are appended here so openPage can find them.
        pagesList.addAll(pagesData)
    }

    override fun selectPage(positionItem: CategoryItem) {
        TODO("Not yet implemented")
    }

    /**
     * Opens the page: the id is parsed as an Int and matched against
     * pagesList. No match does nothing, and a null or non-numeric id throws.
     */
    override fun openPage(categoryItem: CategoryItem) {
        // The string id goes into BlogPostFragment's arguments unchanged.
        val pageId = categoryItem.id
        var pagesData = pagesList.filter { s -> s.id == categoryItem.id!!.toInt() }
        if (pagesData.isNotEmpty()) {
            val bundle = Bundle()
            val fragment: Fragment
            // A value of 1 opens the page's link in a WebViewFragment; any other value opens
            // BlogPostFragment with the page id and title. A null anywhere in this chain throws
            // from the !!.
            if (defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!! == 1) {
                fragment = WebViewFragment()
                bundle.putString("url", pagesData[0].link)
            } else {
                fragment = BlogPostFragment()
                bundle.putString("pageId", pageId)
                bundle.putString("pageTitle", pagesData[0].title?.rendered)
            }
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).showFragment(
                fragment,
                true
            )
        }
    }
}
