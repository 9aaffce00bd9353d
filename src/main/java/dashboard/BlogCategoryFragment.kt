/*
 * Builds a paged post-list screen, plus helpers that other post lists share. onViewCreated sets
 * the view model's query URL and filters from the arguments before the compose content collects
 * viewModel.state. Each row is drawn by PostRow, and a tap goes through openPost. setUpTitleBar
 * picks the left button from fromBottom and the host's menu setting, and openPost chooses between
 * the web view and BlogPostFragment.
 */
package dashboard

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBindings
import api.ServiceLocator
import app.binding.PostListComposeBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.repository.coroutines.DetailsRepository
import app.viewmodel.PageDetailViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import titlebar.TitleBarListener
import utils.NetworkUtils

/**
 * The posts of a blog category ("categories", "category_title"), a tag ("tags") or of a post search
 * ("searchValue", "postTitle"), paged (PageDetailViewModel) as the list scrolls; each shows its
 * publish date and author as the post settings say. A tap opens the post.
 */
class BlogCategoryFragment : BaseFragment<PageDetailViewModel, PostListComposeBinding, DetailsRepository>(), TitleBarListener {

    lateinit var defaultData: DefaultData

    override fun getViewModelClass(): Class<PageDetailViewModel> = PageDetailViewModel::class.java

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = DetailsRepository(ServiceLocator.create(serviceLocator), database, networkManager)

    /**
     * The binding is built by hand from fragment_post_list. If the root is not a FrameLayout the
     * cast throws, and if title_bar or post_list is missing the !! calls throw.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PostListComposeBinding {
        val view = inflater.inflate(R.layout.fragment_post_list, container, false)
        return PostListComposeBinding(
            view as FrameLayout, ViewBindings.findChildViewById(view, R.id.title_bar)!!,
            ViewBindings.findChildViewById(view, R.id.post_list)!!
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ApiData singleton is created here if it does not exist yet, because the next line
        // dereferences it with !!.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        val args = arguments ?: Bundle()
        // The title comes from category_title, or from postTitle if that is absent; it may still
        // be null, and setUpTitleBar turns null into "".
        setUpTitleBar(binding.titleBar, args, args.getString("category_title") ?: args.getString("postTitle"), this)
        viewModel.query = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl.orEmpty()
        // A fresh map replaces any filters left from an earlier view. The rows read author names
        // from post._embedded.
        viewModel.filters = hashMapOf("_embed" to 1)
        // Categories and tags are added only when present, and search only when non-empty. For
        // example, categories "5" with no tags or search gives {_embed=1, categories=5}.
        args.getString("categories")?.let { viewModel.filters["categories"] = it }
        args.getString("tags")?.let { viewModel.filters["tags"] = it }
        args.getString("searchValue")?.takeIf { it.isNotEmpty() }?.let { viewModel.filters["search"] = it }
        val settings = defaultData.theme?.app_settings?.post_settings
        // Both settings are numbers, and only exactly 1 turns a field on; missing settings leave
        // both off.
        val showDate = settings?.show_publish_date_for_listing == 1
        val showAuthor = settings?.show_author == 1
        binding.postList.addView(ComposeView(requireContext()).apply {
            setContent {
                val posts = viewModel.state.collectAsLazyPagingItems()
                // The empty message appears only after a refresh finishes with no items, not
                // during the first load or after a failed one. The empty LazyColumn is still drawn
                // below it.
                if (posts.itemCount == 0 && posts.loadState.refresh is LoadState.NotLoading) {
                    Text(getString(R.string.no_posts), Modifier.padding(24.dp), color = Color(0xFF212121))
                }
                LazyColumn {
                    items(posts.itemCount) { index ->
                        posts[index]?.let { PostRow(it, showDate, showAuthor) { openPost(this@BlogCategoryFragment, defaultData, it) } }
                    }
                }
            }
        })
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onTextChanged(textValue: String) {}
}

/** Heads a post list's title bar, with MENU or NONE on a tab's root and BACK elsewhere. */
internal fun setUpTitleBar(titleBar: AMSTitleBar, args: Bundle, title: String?, fragment: BaseFragment<*, *, *>) {
    // This cast throws ClassCastException if the fragment does not implement TitleBarListener.
    titleBar.setTitleBarListener(fragment as TitleBarListener)
    // HTML in the title becomes plain text; for example, "Tips &amp; Tricks" shows as "Tips &
    // Tricks".
    titleBar.setTitleBarHeading(Html.fromHtml(title.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString())
    titleBar.setLeftButton(
        when {
            // When fromBottom is false the button is always BACK. When it is true, the host
            // HomeActivity's isMenuEnabled decides between MENU and NONE.
            !args.getBoolean("fromBottom") -> AMSTitleBar.LeftButton.BACK
            (fragment.requireActivity() as HomeActivity).isMenuEnabled() -> AMSTitleBar.LeftButton.MENU
            else -> AMSTitleBar.LeftButton.NONE
        }
    )
}

/** Opens a post: in the web view when the post web-view setting is on, else in BlogPostFragment. */
internal fun openPost(fragment: BaseFragment<*, *, *>, defaultData: DefaultData, post: PostDetailResponseItem, custom: Bundle? = null) {
    // The web view gets only post.link, under "url".
    val screen = if (ApiData.isWebViewInterfaceEnabled(defaultData)) WebViewFragment().apply {
        arguments = Bundle().apply { putString("url", post.link) }
    } else BlogPostFragment().apply {
        // A custom bundle replaces the default arguments entirely, so it must carry its own
        // postId.
        arguments = custom ?: Bundle().apply {
            putString("postId", post.id.toString())
            putString("postTitle", post.title?.rendered)
            putBoolean("fromPost", true)
        }
    }
    fragment.navigateTo(screen)
}

/** One post of a list: its title, then its date and author as shown. */
@Composable
internal fun PostRow(post: PostDetailResponseItem, showDate: Boolean, showAuthor: Boolean, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp)) {
        // The rendered title may contain HTML, so it is converted to plain text first.
        Text(Html.fromHtml(post.title?.rendered.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString(), fontSize = 17.sp, color = Color(0xFF212121))
        // listOfNotNull drops hidden or missing parts. Both parts give "date · author"; the author
        // alone gives just the name.
        val line = listOfNotNull(
            if (showDate) NetworkUtils.formatDate(post.date, "d MMM yyyy") else null,
            if (showAuthor) post._embedded?.author?.firstOrNull()?.name else null
        ).joinToString(" · ")
        // With both parts hidden or missing, the row shows the title only.
        if (line.isNotEmpty()) Text(line, fontSize = 13.sp, color = Color(0xFF757575))
    }
}
