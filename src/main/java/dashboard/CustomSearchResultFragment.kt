/*
 * Lists the posts found at a URL passed in the arguments, optionally narrowed by a search term.
 * onViewCreated reads the stored default data and the arguments, and builds the title and the rest
 * base from them. It then registers an observer on viewModel.results and only after that calls
 * viewModel.search, so the first answer is not missed. Each answer redraws a Compose list inside
 * the post_list container. A tapped row opens the post with a bundle that carries the rest base
 * and the post's id.
 */
package dashboard

import android.net.Uri
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.viewbinding.ViewBindings
import api.Resource
import api.ServiceLocator
import app.binding.PostListComposeBinding
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.repository.coroutines.CustomSearchRepository
import app.viewmodel.CustomSearchViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import titlebar.TitleBarListener

/**
 * The custom posts at the "url" argument (a custom post type, narrowed to a taxonomy term by its
 * query string), or the custom search of "searchValue" there. A tap opens the custom post.
 */
class CustomSearchResultFragment : BaseFragment<CustomSearchViewModel, PostListComposeBinding, CustomSearchRepository>(), TitleBarListener {

    /**
     * Set in onViewCreated; it is lateinit, so any read before then throws. The row click lambda
     * reads it later, when a post is opened.
     */
    lateinit var defaultData: DefaultData

    override fun getViewModelClass(): Class<CustomSearchViewModel> = CustomSearchViewModel::class.java

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = CustomSearchRepository(ServiceLocator.create(serviceLocator))

    /**
     * Inflates fragment_post_list and wraps the root together with its title_bar and post_list
     * children; the cast and the !! throw if the layout does not have these.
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
        // Creates the ApiData singleton if no other screen has done so yet, so the !! on the next
        // line cannot fail.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        // Without arguments an empty bundle is used: the url becomes "" and every other getString
        // returns null.
        val args = arguments ?: Bundle()
        val url = args.getString("url").orEmpty()
        // Parses the query string, e.g. "…/custom/book?taxonomy=genre&taxonomy_title=Sci%20Fi"
        // gives {taxonomy=genre, taxonomy_title=Sci Fi}. With no '?' the map is {""=""}, a key
        // without '=' maps to "", and a repeated key keeps its last value.
        val query = url.substringAfter('?', "").split('&').associate { it.substringBefore('=') to Uri.decode(it.substringAfter('=', "")) }
        // The title is the postTitle argument if present, else taxonomy_title, else
        // category_title, else null.
        setUpTitleBar(binding.titleBar, args, args.getString("postTitle") ?: query["taxonomy_title"] ?: query["category_title"], this)
        // The type's rest base: the argument, else the path's last part (…/custom/<rest_base>?…).
        val restBase = args.getString("rest_base")?.takeIf { it.isNotEmpty() } ?: url.substringBefore('?').substringAfterLast('/')
        // When settings are missing, both `== 1` checks below are false, so the publish date and
        // the author are hidden.
        val settings = defaultData.theme?.app_settings?.post_settings
        val list = ComposeView(requireContext())
        binding.postList.addView(list)
        // Any result other than Success is treated as an empty list, so errors show the "no posts"
        // text instead of an error message.
        viewModel.results.observe(viewLifecycleOwner) { result ->
            val posts: List<PostDetailResponseItem> = (result as? Resource.Success)?.value.orEmpty()
            list.setContent {
                if (posts.isEmpty()) Text(getString(R.string.no_posts), Modifier.padding(24.dp), color = Color(0xFF212121))
                LazyColumn {
                    items(posts) { post ->
                        PostRow(post, settings?.show_publish_date_for_listing == 1, settings?.show_author == 1) {
                            // custom_api marks a custom post. post_type falls back to the rest
                            // base when the argument is missing. The id is passed as a string, and
                            // customTitle may be null when the post has no rendered title.
                            openPost(this@CustomSearchResultFragment, defaultData, post, Bundle().apply {
                                putBoolean("custom_api", true)
                                putString("rest_base", restBase)
                                putString("post_type", args.getString("post_type") ?: restBase)
                                putString("id", post.id.toString())
                                putString("customTitle", post.title?.rendered)
                            })
                        }
                    }
                }
            }
        }
        // "search" is added only when searchValue is non-empty; otherwise the request lists the
        // posts at the URL as given, query string included.
        val params = HashMap<String, Any>()
        args.getString("searchValue")?.takeIf { it.isNotEmpty() }?.let { params["search"] = it }
        viewModel.search(url, params)
    }

    /**
     * The back button and any other left button are handled by the base class.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setTitleBarLeftButton(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    override fun onTextChanged(textValue: String) {}
}
