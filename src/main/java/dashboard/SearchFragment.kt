/*
 * Shows recent-search history for one of four kinds (post, page, product or custom) and opens the
 * matching results screen for a term. onViewCreated reads the kind flags and title-bar options
 * from the arguments, sets the background and then calls setupAdapter. setupAdapter decodes the
 * stored JSON history for that kind into one of four list fields and binds a SearchResultsAdapter
 * to it. A submitted term goes through onTextChanged, which moves it to the front of that list,
 * hands the list to ApiData, opens results and refreshes the adapter two seconds later. The open*
 * methods read the shared fields searchText, restBase, url and fromBottomNav, so these must be set
 * before any of them runs.
 */
package dashboard

import android.net.Uri
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import api.ServiceLocator
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.settings.SettingsDataItem
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.viewmodel.SearchViewModel
import base.BaseFragment
import config.AppConfig
import app.binding.FragmentSearchBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import theme.UiMode
import titlebar.TitleBarListener
import theme.ThemeColors
import colors.ColorUtils
import adapters.SearchResultsAdapter
import app.repository.coroutines.ApiAndDatabaseRepository
import java.util.ArrayList

class SearchFragment : BaseFragment<SearchViewModel, FragmentSearchBinding, ApiAndDatabaseRepository>(),
    TitleBarListener {
    /**
     * Assigned only in setupAdapter, so setupAdapter must have run before the delayed refresh in
     * onTextChanged fires.
     */
    lateinit var adapter: SearchResultsAdapter
    /**
     * Taken from the "fromSearch" argument; when true, the title bar drops its right button and
     * shows a search field in the centre.
     */
    var fromSearch: Boolean = false
    /**
     * Taken from the "fromBottom" argument; it makes BACK leave through the dispatcher and stops
     * the post, page and custom openers from calling setActiveFragment.
     */
    var fromBottomNav: Boolean = false
    /**
     * The kind flags are checked in the order post, page, product, so if several are true the
     * earliest wins; when none is true the custom kind is used.
     */
    var isPostSearch: Boolean = false
    var isPageSearch: Boolean = false
    var isProductSearch: Boolean = false

    /**
     * Blank input is ignored. The trimmed term is removed and then reinserted at index 0, so the
     * list stays most-recent-first with no repeats: with ["b", "a"], entering " a " gives ["a",
     * "b"].
     */
    override fun onTextChanged(textValue: String) {
        if (textValue.isNotBlank()) {
            // After the when block this holds the same list object as the kind's history field,
            // not a copy.
            var dummyAdapter = ArrayList<String>()
            // The trimmed term is stored in the shared field because the open* methods and the
            // adapter click handlers read it from there.
            searchText = textValue.trim().toString()
            when {
                isPostSearch -> {
                    if (postSearches != null) {
                        if (postSearches!!.contains(searchText)) {
                            postSearches!!.remove(searchText)
                        }
                        postSearches!!.add(0, searchText)
                        ApiData.instance!!.saveSearchPosts(requireContext(), postSearches!!)
                    } else {
                        // A null history starts as a new one-element list.
                        postSearches = ArrayList()
                        postSearches!!.add(searchText)
                        ApiData.instance!!.saveSearchPosts(requireContext(), postSearches!!)
                    }
                    dummyAdapter = postSearches!!
                    // Navigation starts right away; the adapter refresh below runs only after the
                    // delay.
                    openPostSearch()
                }

                isPageSearch -> {
                    if (pageSearches != null) {
                        if (pageSearches!!.contains(searchText)) {
                            pageSearches!!.remove(searchText)
                        }
                        pageSearches!!.add(0, searchText)
                        ApiData.instance!!.saveSearchPages(requireContext(), pageSearches!!)
                    } else {
                        pageSearches = ArrayList()
                        pageSearches!!.add(searchText)
                        ApiData.instance!!.saveSearchPages(requireContext(), pageSearches!!)
                    }
                    dummyAdapter = pageSearches!!
                    openPageSearch()
                }

                isProductSearch -> {
                    if (productSearches != null) {
                        if (productSearches!!.contains(searchText)) {
                            productSearches!!.remove(searchText)
                        }
                        productSearches!!.add(0, searchText)
                        ApiData.instance!!.saveSearchProducts(requireContext(), productSearches!!)
                    } else {
                        productSearches = ArrayList()
                        productSearches!!.add(searchText)
                        ApiData.instance!!.saveSearchProducts(requireContext(), productSearches!!)
                    }
                    dummyAdapter = productSearches!!
                    openProductSearch()
                }

                else -> {
                    if (customSearches != null) {
                        if (customSearches!!.contains(searchText)) {
                            customSearches!!.remove(searchText)
                        }
                        customSearches!!.add(0, searchText)
                        ApiData.instance!!.saveSearchCustom(requireContext(), customSearches!!)
                    } else {
                        customSearches = ArrayList()
                        customSearches!!.add(searchText)
                        ApiData.instance!!.saveSearchCustom(requireContext(), customSearches!!)
                    }
                    dummyAdapter = customSearches!!
                    openCustomSearch()
                }
            }
            // Show the updated search history after a short delay
            Handler(Looper.myLooper()!!).postDelayed({
                // myLooper must be non-null here, so this must be called on a thread with a
                // looper. The callback swaps in the chosen list and redraws every row.
                adapter.also {
                    it.items = dummyAdapter
                    it.notifyDataSetChanged()
                }
            }, 2000)
        }
    }

    /**
     * The right button has no action on this screen.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Only BACK on a screen opened from the bottom navigation pops through the dispatcher;
        // every other button is passed to the base class handler.
        if (fromBottomNav && button == AMSTitleBar.LeftButton.BACK) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            setTitleBarLeftButton(button, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // If reading the flag throws, the trace is printed and fromSearch stays false.
            try {
                if (it.containsKey("fromSearch")) {
                    fromSearch = it.getBoolean("fromSearch")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (fromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButton.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }
        // A missing key or missing arguments gives false.
        fromBottomNav = arguments?.getBoolean("fromBottom") ?: false
        if (fromBottomNav) {
            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
        }
        binding.titleBarPosts.setTitleBarListener(this)

        // Missing keys default to false for the flags and to empty strings for restBase and url.
        isPostSearch = arguments?.getBoolean("search_post", false) ?: false
        isPageSearch = arguments?.getBoolean("search_page", false) ?: false
        val isCustomSearch = arguments?.getBoolean("search_custom", false) ?: false
        isProductSearch = arguments?.getBoolean("search_product", false) ?: false
        restBase = arguments?.getString("rest_base", "") ?: ""
        url = arguments?.getString("url", "") ?: ""
        // The dark background is used only in DARK mode; any other mode uses the light one.
        val primaryColor = if (ThemeColors.themeMode == UiMode.DARK) {
            ColorUtils.toColorInt(ThemeColors.darkBackground)
        } else {
            ColorUtils.toColorInt(ThemeColors.lightBackground)
        }
        binding.container.setBackgroundColor(primaryColor)
        // This must come after the flags are read, because setupAdapter picks its branch from
        // them.
        setupAdapter()
    }

    /**
     * Reads the JSON list stored under postSearch, pageSearch, productSearch or customSearch in
     * "CMS_SHARED_PREFERENCES", keeps it in the matching field and binds a new adapter whose row
     * click reruns that term. It runs again on each title or search click, so the history is
     * rebuilt from storage every time.
     */
    fun setupAdapter() {
        // The kind name is passed to the adapter along with the list.
        val searchType = when {
            isPostSearch -> {
                "post"
            }

            isPageSearch -> {
                "page"
            }

            isProductSearch -> {
                "product"
            }

            else -> {
                "custom"
            }
        }
        binding.rvSearch.isVisible = true
        // Only the post branch decodes through ApiData.savedSearches. A stored "0" is skipped,
        // leaving savedSearches as it was. Gson returns null for an empty string, which the null
        // check below turns into an empty list.
        if (isPostSearch) {
            val apiData = ApiData.instance!!
            val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val data: String =
                sharedPreferences.getString("postSearch", "").toString()
            val response = Gson()
            if (data != "0") {
                apiData.savedSearches = response.fromJson<ArrayList<String>>(data, ArrayList::class.java)
            }
            postSearches = apiData.savedSearches
            if (postSearches == null) {
                postSearches = ArrayList()
            }
            adapter = SearchResultsAdapter(postSearches!!, requireContext(), searchType)
            {
                // A row tap sets the term and opens results without reordering the history.
                Log.i("Base Library", "Inside on search click")
                searchText = it
                openPostSearch()
            }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        } else if (isPageSearch) {
            ApiData.instance!!
            val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val data: String =
                sharedPreferences.getString("pageSearch", "").toString()
            val response = Gson()
            var items = ArrayList<String>()
            // Here both "0" and an empty string leave the list empty.
            if (data != "0") {
                if (data.isNotEmpty()) {
                    items = response.fromJson<ArrayList<String>>(data, ArrayList::class.java)
                }
            }

            // The field and the adapter share one list object, so changes made by onTextChanged
            // reach the adapter's data.
            pageSearches = items

            adapter = SearchResultsAdapter(items, requireContext(), searchType)
            {
                Log.i("Base Library", "Inside on search click")
                searchText = it
                openPageSearch()
            }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        } else if (isProductSearch) {
            ApiData.instance!!
            val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val data: String =
                sharedPreferences.getString("productSearch", "").toString()
            val response = Gson()
            var items = ArrayList<String>()
            if (data != "0") {
                if (data.isNotEmpty()) {
                    items = response.fromJson<ArrayList<String>>(data, ArrayList::class.java)
                }
            }

            productSearches = items
            if (items.isEmpty()) {
                productSearches = ArrayList()
            }

            // The adapter gets the same list object as productSearches.
            adapter = SearchResultsAdapter(productSearches!!, requireContext(), searchType)
            {
                Log.i("Base Library", "Inside on search click")
                searchText = it
                openProductSearch()
            }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        } else {
            ApiData.instance!!
            val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val data: String =
                sharedPreferences.getString("customSearch", "").toString()
            val response = Gson()
            var items = ArrayList<String>()
            if (data != "0") {
                if (data.isNotEmpty()) {
                    items = response.fromJson<ArrayList<String>>(data, ArrayList::class.java)
                }
            }

            customSearches = items
            if (items.isEmpty()) {
                customSearches = ArrayList()
            }

            // As in the other branches, the click handler reuses the shared searchText field
            // before opening results.
            adapter = SearchResultsAdapter(customSearches!!, requireContext(), searchType)
            {
                Log.i("Base Library", "Inside on search click")
                searchText = it
                openCustomSearch()
            }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        }

    }

    /**
     * restBase and url come from the arguments and are forwarded only by openCustomSearch.
     */
    var searchText = ""
    var restBase = ""
    var url = ""

    /**
     * A search click rebuilds the history from storage and replaces the adapter.
     */
    override fun onSearchClick() {
        setupAdapter()
    }

    override fun onTitleClick() {
        setupAdapter()
    }

    override fun getViewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }

    override fun getAppContext(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSearchBinding {
        // The view is inflated with attachToRoot false, so the fragment machinery attaches it to
        // the container later.
        return FragmentSearchBinding.bind(inflater.inflate(R.layout.fragment_search, container, false))
    }

    override fun createRepository(): ApiAndDatabaseRepository {
        return ApiAndDatabaseRepository(
            ServiceLocator.create(serviceLocator), null, null
        )
    }

    /**
     * Unless the screen came from the bottom navigation, it registers itself as the active
     * fragment first; the cast throws if the host is not a HomeActivity. The term goes to
     * BlogCategoryFragment as both searchValue and postTitle.
     */
    fun openPostSearch() {
        if (!fromBottomNav) {
            (requireActivity() as HomeActivity).setActiveFragment(this)
        }
        val fragment = BlogCategoryFragment()
        val bundle = Bundle()
        bundle.putString("searchValue", searchText)
        bundle.putBoolean("fromSearch", true)
        bundle.putString("postTitle", searchText)
        bundle.putBoolean("fromSearch", true)
        fragment.arguments = bundle
        navigateTo(fragment)
    }

    /**
     * Works like openPostSearch but opens PageListFragment3.
     */
    fun openPageSearch() {
        if (!fromBottomNav) {
            (requireActivity() as HomeActivity).setActiveFragment(this)
        }
        val frag = PageListFragment3()
        val bundle = Bundle()
        bundle.putString("searchValue", searchText)
        bundle.putBoolean("fromSearch", true)
        bundle.putString("postTitle", searchText)
        frag.arguments = bundle
        navigateTo(frag)
    }

    /**
     * Scans the settings for the first item whose id is "woocommerce_default_catalog_orderby" and
     * maps its value to a (orderBy, order) pair. For example, "price" gives ("price", "asc") and
     * "price-desc" gives ("price-desc", "desc"). Null settings give ("", "").
     */
    fun getOrderParams(): Pair<String, String> {
        val productListDa = ApiData.instance!!.getSettingsData(requireContext())
        if (productListDa != null) {
            val list = ArrayList<SettingsDataItem>()
            for (item in productListDa) {
                if (item.id == "woocommerce_default_catalog_orderby") {
                    list.add(item)
                }
            }
            // The first setting with this id decides the order; without one the default below
            // applies.
            val orderValue = list.firstOrNull()?.value
            // An unknown value, or no matching item, falls back to ("popularity", "desc").
            return when (orderValue) {
                "price" -> {
                    Pair("price", "asc")
                }

                "date" -> {
                    Pair("date", "desc")
                }

                "rating" -> {
                    Pair("rating", "desc")
                }

                "popularity" -> {
                    Pair("popularity", "desc")
                }

                "menu_order" -> {
                    Pair("menu_order", "desc")
                }

                "price-desc" -> {
                    Pair("price-desc", "desc")
                }

                else -> {
                    Pair("popularity", "desc")
                }
            }
        } else {
            return Pair("", "")
        }
    }

    /**
     * Unlike the other openers, this one never calls setActiveFragment. The products URL comes
     * from AppConfig, while the filter URL comes from ApiData's default data.
     */
    fun openProductSearch() {
        val orderValue = ApiData.instance!!.getDefaultData(requireContext())
        val parts = orderValue
        // Each getOrderParams call reads the settings again, so the settings are read twice; first
        // becomes order_by and second becomes order.
        val first = getOrderParams().first
        val second = getOrderParams().second
        val fragment = ProductListFragment()
        val bundle = Bundle()
        bundle.putString("postTitle", searchText)
        // The query is appended encoded: for "red shoes" the URL ends in "?search=red%20shoes".
        bundle.putString(
            "product_url",
            (AppConfig.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl).toString() + "?search=" + Uri.encode(searchText)
        )
        // The value is null if any link in the safe-call chain is null.
        bundle.putString(
            "filter_url",
            parts.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
        )
        bundle.putString("order", second)
        bundle.putString("order_by", first)
        bundle.putString("productListTitle", searchText)
        // The product list is always opened with is_sticky set to true.
        bundle.putBoolean("is_sticky", true)
        fragment.arguments = bundle
        navigateTo(fragment)
    }

    /**
     * Each list stays null until setupAdapter or onTextChanged assigns it.
     */
    var productSearches: ArrayList<String>? = null
    var postSearches: ArrayList<String>? = null
    var pageSearches: ArrayList<String>? = null
    var customSearches: ArrayList<String>? = null

    /**
     * Besides the term, this also passes rest_base and url from this screen's own arguments to
     * CustomSearchResultFragment.
     */
    fun openCustomSearch() {
        if (!fromBottomNav) {
            (requireActivity() as HomeActivity).setActiveFragment(this)
        }
        val frag = CustomSearchResultFragment()
        val bundle = Bundle()
        bundle.putString("searchValue", searchText)
        bundle.putBoolean("fromSearch", true)
        bundle.putString("postTitle", searchText)
        bundle.putString("rest_base", restBase)
        bundle.putString("url", url)
        frag.arguments = bundle
        navigateTo(frag)
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
