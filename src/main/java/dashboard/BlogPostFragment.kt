/*
 * Shows one page, post, custom post or custom page, and onViewCreated picks which one from the
 * arguments Bundle. createRepository must run before onViewCreated, because it fills
 * detailsRepository, which both the PageDetailViewModel factory and loadRelatedPosts use. Page and
 * custom-post results arrive on detailViewModel. Blog posts arrive on the base WebViewModel. A
 * custom post is wrapped as a one-item PostDetailResponse so that the same PostDetailObserver type
 * handles it. The loading state switched on in onViewCreated is switched off only by hideProgress
 * or hideLoading, which are public for code holding the fragment.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import api.Resource
import api.ServiceLocator
import app.binding.PageDetailBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.pages.CategoryItem
import app.pages.PageEventListener
import app.pages.PageItem
import app.repository.coroutines.CustomPageRepository
import app.repository.coroutines.DetailsRepository
import app.repository.coroutines.WebviewRepository
import app.repository.coroutines.getRelatedPosts
import app.viewmodel.PageDetailViewModel
import app.ui.product.ItemId
import app.viewmodel.WebViewModel
import base.BaseFragment
import base.ViewModelFactory
import com.appmysite.baselibrary.custompages.AMSCustomPageView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import tags.TagItem
import titlebar.TitleBarListener
import utils.NetworkUtils

/**
 * A page ("pageId", "pageTitle"), a post ("postId", "postTitle") or, with "custom_api", a custom
 * post ("rest_base", "id", "post_type", "customTitle") in the page-detail view; with "custom_api_page" too, a
 * custom page: its items on the custom page view, a tapped one opened in the web view. Pages load through
 * PageDetailViewModel (PageDetailObserver), posts through WebViewModel (PostDetailObserver), custom
 * posts through CustomApiDataCoroutine with its offline cache; a post's related posts follow it, and a
 * tag chip opens the tag's posts.
 */
class BlogPostFragment : BaseFragment<WebViewModel, PageDetailBinding, WebviewRepository>(), TitleBarListener, PageEventListener {

    companion object {
        const val REQUEST_CODE = 101
    }

    /**
     * Assigned in onViewCreated from the ApiData singleton; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /** True while a later load adds to the shown content. */
    var isLoadingMore = false
    /**
     * Assigned as a side effect of createRepository, so the factory in onViewCreated and
     * loadRelatedPosts depend on that call having happened first.
     */
    private lateinit var detailsRepository: DetailsRepository
    /**
     * Scoped to this fragment, so it outlives a rotation; the factory only matters the first time
     * the provider creates it.
     */
    private lateinit var detailViewModel: PageDetailViewModel

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository(): WebviewRepository {
        // The DetailsRepository gets its own ServiceLocator.create result plus the database and
        // networkManager; the returned WebviewRepository backs the base viewModel.
        detailsRepository = DetailsRepository(ServiceLocator.create(serviceLocator), database, networkManager)
        return WebviewRepository(ServiceLocator.create(serviceLocator))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding {
        // Inflated without attaching, so the binding's root is this view; the base class decides
        // where it goes.
        val view = inflater.inflate(R.layout.fragment_page_detail, container, false)
        // The root must be a FrameLayout, and both child lookups must succeed; otherwise the cast
        // or the !! throws while the view is being created.
        return PageDetailBinding(
            view as FrameLayout, ViewBindings.findChildViewById(view, R.id.page_detail_view)!!,
            ViewBindings.findChildViewById(view, R.id.iv_timeout)!!
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the singleton on first use, so the !! on the next line cannot fail.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        detailViewModel = ViewModelProvider(this, ViewModelFactory(detailsRepository, getAppContext()))[PageDetailViewModel::class.java]
        // Without arguments every lookup gives null or false, so the else branch runs and requests
        // posts with an empty include.
        val args = arguments ?: Bundle()
        val titleBar = binding.pageDetailView.titleBar as AMSTitleBar
        titleBar.setTitleBarListener(this)
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // The first key present wins, so a Bundle holding both "pageTitle" and "customTitle" shows
        // the page title.
        val title = args.getString("pageTitle") ?: args.getString("postTitle") ?: args.getString("customTitle")
        // Decodes HTML entities in the title; for example "Tom &amp; Jerry" becomes "Tom & Jerry",
        // and a null title becomes an empty heading.
        val heading = Html.fromHtml(title.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()
        titleBar.setTitleBarHeading(heading)
        binding.pageDetailView.setLoading(true)
        // Each tag chip opens the category list filtered by that tag's id, titled with its name.
        binding.pageDetailView.onTagClick = { navigateTo(BlogCategoryFragment().apply { arguments = bundleOf("tags" to it.id, "category_title" to it.name) }) }
        val api = defaultData.api_version_info
        // The order of the checks matters: a Bundle with both custom flags goes to the custom
        // page, and "pageId" is checked before the post fallback.
        when {
            // The URL is the custom-posts base, then rest_base, then id; for example base B,
            // "books" and "7" give "B/books/7".
            args.getBoolean("custom_api_page") ->
                loadCustomPage("${api?.api_ams_wc_get_custom_posts?.apiUrl}/${args.getString("rest_base").orEmpty()}/${args.getString("id").orEmpty()}", heading)
            args.getBoolean("custom_api") -> {
                // A new PostDetailObserver is built for every emission, so no state carries over
                // between results.
                detailViewModel.postItem.observe(viewLifecycleOwner) { result ->
                    val post = PostDetailObserver(this)
                    // Non-success results, such as errors, pass through unchanged; only a success
                    // needs wrapping into a list.
                    if (result is Resource.Success) post.onChanged(Resource.Success(PostDetailResponse().apply { add(result.value) }))
                    else post.onChanged(result)
                }
                val restBase = args.getString("rest_base").orEmpty()
                val id = args.getString("id").orEmpty()
                // The id goes into the URL as text but into the params as a number; a non-numeric
                // id like "abc" sends 0 there.
                detailViewModel.loadCustomPost(
                    "${api?.api_ams_wc_get_custom_posts?.apiUrl}/$restBase/$id",
                    hashMapOf("rest_base" to restBase, "id" to (id.toIntOrNull() ?: 0), "post_type" to args.getString("post_type").orEmpty())
                )
            }
            args.containsKey("pageId") -> {
                detailViewModel.pageDetail.observe(viewLifecycleOwner, PageDetailObserver(this))
                // The page is fetched from the pages endpoint filtered by include; a missing
                // endpoint gives an empty URL.
                detailViewModel.loadPage(api?.api_ams_wc_get_pages?.apiUrl.orEmpty(), hashMapOf("include" to args.getString("pageId").orEmpty()))
            }
            else -> {
                viewModel.getPostDetailResult().observe(viewLifecycleOwner, PostDetailObserver(this))
                // With the WordPress REST API, "_embed" makes the response carry linked resources;
                // loadRelatedPosts reads the post's terms from _embedded.wp_term.
                viewModel.getPostDetails(api?.api_ams_wc_get_blogs?.apiUrl.orEmpty(), hashMapOf("include" to args.getString("postId").orEmpty(), "_embed" to 1))
            }
        }
    }

    fun hideProgress() {
        // Clears the loading state that onViewCreated set.
        binding.pageDetailView.setLoading(false)
    }

    fun hideLoading() {
        hideProgress()
    }

    /**
     * Lists up to 3 other posts of the post's categories under it (titles, with their dates when
     * showDate is 1).
     */
    fun loadRelatedPosts(post: PostDetailResponseItem, showDate: Int) {
        // Takes the first term group and joins its ids, so ids 4 and 9 give "4,9"; with no
        // embedded terms the result is empty.
        val categories = post._embedded?.wp_term?.firstOrNull()?.joinToString(",") { it.id.toString() }.orEmpty()
        // Excludes the post being shown and caps the list at three.
        val params = hashMapOf<String, Any>("exclude" to post.id, "per_page" to 3)
        // Without categories the request has no category filter, so any other posts can come back.
        if (categories.isNotEmpty()) params["categories"] = categories
        isLoadingMore = true
        // Tied to the view's lifecycle, so the coroutine is cancelled when the view is destroyed
        // and never touches a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = detailsRepository.getRelatedPosts(defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl.orEmpty(), params)
            isLoadingMore = false
            // On a failure or an empty list nothing is added, not even the heading.
            if (result !is Resource.Success || result.value.isEmpty()) return@launch
            val store = binding.pageDetailView.store
            // New entries go after the highest existing key: with pages 1 to 3, the heading takes
            // 4 and the posts take 5, 6 and 7; an empty store starts at 1.
            var key = (store.pages.keys.maxOrNull() ?: 0) + 1
            store.putPage(key++, PageItem().apply { type = PageItem.ItemType.HEADING; heading = getString(R.string.related_posts) })
            for (related in result.value) store.putPage(key++, PageItem().apply {
                // Adds the formatted date after a " · " separator only when showDate is exactly 1;
                // a null from formatDate adds nothing after the separator.
                text = Html.fromHtml(related.title.rendered, Html.FROM_HTML_MODE_COMPACT).toString() +
                        if (showDate == 1) " · " + NetworkUtils.formatDate(related.date, "d MMM yyyy").orEmpty() else ""
            })
            // Redraws the view so the pages just put into the store appear.
            binding.pageDetailView.refresh()
        }
    }

    /**
     * A custom page (a tag or menu of a custom-post list): the items that the custom API lists at url, as chips
     * on the custom page view, which shows in place of the page-detail view.
     */
    private fun loadCustomPage(url: String, heading: String) {
        // The custom page view is a sibling of the page-detail view in the same layout, looked up
        // from the root.
        val page = binding.root.findViewById<AMSCustomPageView>(R.id.custom_page_view)
        page.pageEventListener = this
        page.setTitleHeading(heading)
        page.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Only one of the two views is visible at a time; the page-detail view and its loading
        // state stay hidden.
        binding.pageDetailView.visibility = View.GONE
        page.visibility = View.VISIBLE
        // A separate repository is built for this call, apart from the fragment's own
        // repositories.
        val repository = CustomPageRepository(ServiceLocator.create(serviceLocator), database, networkManager)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = repository.getCustomPages(url)
            // Each item becomes a TagItem with its numeric id as text; on failure the custom page
            // is left without items.
            if (result is Resource.Success) page.setPageItems(ArrayList(result.value.map { TagItem().apply { id = "${it.id}"; name = it.name; link = it.link } }))
        }
    }

    /** A custom page's chip: its item's link in the web view. */
    override fun openItem(link: String, name: String, isOnline: Boolean) =
        navigateTo(WebViewFragment().apply { arguments = bundleOf("url" to link, "title" to name) })

    /**
     * The custom page's back button is handled like the title bar's.
     */
    override fun setTitleBarListener(leftButton: AMSTitleBar.LeftButton) = onLeftButtonClick(leftButton)

    // The custom page's other events: none reach this screen
    override fun addPage(page: PageItem) {}
    override fun showPage(pos: Int, view: View, list: List<*>) {}
    override fun openUrl(url: String) {}
    override fun openPost(post: ItemId) {}
    override fun refresh() {}
    override fun retry() {}
    override fun clear() {}
    override fun openPage(item: CategoryItem) {}
    override fun setToolbarListener(rightButton: AMSTitleBar.RightButton) {}

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Passes the button and this fragment to the base class handler.
        setTitleBarLeftButton(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onTextChanged(textValue: String) {}
}
