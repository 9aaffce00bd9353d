/*
 * Turns a post-detail Resource into the blog post screen. On a non-empty success it reads the
 * theme's post settings and takes one of two paths. If the web view flag is on, it opens a
 * WebViewFragment at the first post's link. Otherwise it fills a PageStore with heading, image,
 * content and optional tags at fixed keys 0 to 3. The store is then bound to pageDetailView, and
 * related posts may load. An error only stops the loading state, and only when showError is set
 * and no load-more is running.
 */
package dashboard

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.binding.PageDetailBinding
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse
import app.pages.PageItem
import app.pages.PageStore
import tags.TagItem as Term
import extensions.ViewUtils
import api.Resource
import utils.NetworkUtils

class PostDetailObserver(val postDetailFragment: BlogPostFragment) : Observer<Resource<*>?> {
    override fun onChanged(t: Resource<*>?) {
        if (t != null) {
            if (t is Resource){
                var REQUEST_CODE = BlogPostFragment.REQUEST_CODE
                // This runs for every non-null resource, so the progress indicator is cleared
                // whether the load succeeded or failed.
                postDetailFragment.hideProgress()
                val apiResponse = t
                if (apiResponse is Resource.Success) {
                    // The icon is hidden and content shown before the emptiness check, so an empty
                    // response still ends in the content state.
                    var binding = postDetailFragment.binding
                    (binding as PageDetailBinding).icon.visibility =View.GONE
                    (binding as PageDetailBinding).pageDetailView.showContent()
                    // isNullOrEmpty covers both a null and an empty list, and every later read
                    // uses only the first post, response[0].
                    val response = apiResponse.data as PostDetailResponse?
                    if (!response.isNullOrEmpty()) {
                        // Keys 0 heading, 1 image, 2 content and 3 tags order the page; key 3 is
                        // only added when tags exist.
                        val store = PageStore()
                        // add post heading
                        val theme = postDetailFragment.defaultData.theme
                        if (theme != null) {
                            val appSettings = theme.app_settings
                            if (appSettings != null){
                                val postSettings = appSettings.post_settings
                                if (postSettings != null) {
                                    // On this branch nothing goes into the store. The code after
                                    // the settings blocks still binds the empty store and
                                    // refreshes.
                                    if (ViewUtils.isEnabled(postSettings.enable_web_view_interface_bool!!)) {
                                        val fragment = WebViewFragment()
                                        val bundle = Bundle()
                                        bundle.putString("url", response[0].link)
                                        fragment.arguments = bundle
                                        postDetailFragment.navigateTo(fragment)
                                    } else {
                                        // The heading item reuses generic PageItem fields. text
                                        // holds the cleaned title, link the formatted date, and
                                        // url the first author's name. posts holds the categories
                                        // and visible the sticky flag.
                                        val item = PageItem()
                                        item.type = PageItem.ItemType.POST_HEADING
                                        item.text = ViewUtils.clean(response[0].title?.rendered)
                                        if (ViewUtils.isEnabled(postSettings.show_publish_date!!)) {
                                            item.link =
                                                NetworkUtils.formatDate(response[0].date, "d MMM yyyy")
                                        }
                                        if (ViewUtils.isEnabled(postSettings.show_author!!)) {
                                            response[0]._embedded?.let { embedded ->
                                                embedded.author?.let { authors ->
                                                    if (ViewUtils.hasItems(authors)) {
                                                        // Only the first author's name is shown, even when
                                                        // several authors are embedded.
                                                        item.url = authors[0].name
                                                    }
                                                }
                                            }
                                        }
                                        if (ViewUtils.isEnabled(postSettings.show_categories!!)) {
                                            // Categories come from the first wp_term group only.
                                            // Every term in that group is copied without checking
                                            // its taxonomy, with its id turned into a string.
                                            response[0]._embedded?.wp_term?.get(0)?.let { wpTerm ->
                                                val termList: ArrayList<Term> = ArrayList()
                                                for (term in wpTerm) {
                                                    val tm = Term()
                                                    tm.name = term.name
                                                    tm.id = term.id.toString()
                                                    termList.add(tm)
                                                }
                                                item.posts = termList
                                            }
                                        }
                                        // A null sticky value is treated as not sticky.
                                        item.visible = response.first().sticky ?: false
                                        store.putPage(0, item)
                                        // add featured image
                                        val featuredImage = PageItem()
                                        featuredImage.type = PageItem.ItemType.IMAGE
                                        // A post with no featured image gets an empty image string
                                        // rather than null.
                                        featuredImage.image =
                                            response[0].featured_image_src ?: ""
                                        // This reads the same post settings again. Each default
                                        // below applies only when its own field is null: shape
                                        // "soft_corner" and ratio "2:1".
                                        val theme = postDetailFragment.defaultData.theme
                                        if (theme != null) {
                                            val appSettings = theme.app_settings
                                            if (appSettings != null){
                                                val postSettings = appSettings.post_settings
                                                if (postSettings != null) {
                                                    featuredImage.alt = postSettings.imageShapeOnPostDetailPage
                                                        ?: "soft_corner"
                                                    featuredImage.heading =
                                                        postSettings.imageRatioOnPostDetailPage ?: "2:1"
                                                    // Center crop is on only when the value is exactly
                                                    // 1; null, 0 or any other number gives false.
                                                    featuredImage.expanded =
                                                        postSettings.showCenterCropImagesOnPostDetailPage != null && postSettings.showCenterCropImagesOnPostDetailPage == 1
                                                }
                                            }
                                        }
                                        store.putPage(1, featuredImage)
                                        // add content
                                        val contentItem = PageItem()
                                        contentItem.type = PageItem.ItemType.WEBVIEW
                                        // The rendered HTML body goes into a WEBVIEW item, with an
                                        // empty string when content is missing.
                                        contentItem.text = response[0].content?.rendered ?: ""
                                        store.putPage(2, contentItem)
                                        val displayTags: Int? = (postSettings.show_tags)
                                        // Tags need show_tags to be exactly 1. Every wp_term group
                                        // is scanned and only terms with taxonomy "post_tag" are
                                        // kept. For example, groups [[News], [kotlin, android]]
                                        // where only the second group is tagged give a two-entry
                                        // tag list at key 3.
                                        if (displayTags!! == 1) {
                                            response[0]._embedded?.let { embedded ->
                                                embedded.wp_term?.let { terms ->
                                                    var display = false
                                                    val list: ArrayList<Term> = ArrayList()
                                                    for (term in terms) {
                                                        for (innerTerm in term) {
                                                            if (innerTerm.taxonomy == "post_tag") {
                                                                val termModel = Term()
                                                                termModel.id =
                                                                    innerTerm.id.toString()
                                                                termModel.name = innerTerm.name
                                                                list.add(termModel)
                                                                display = true
                                                            }
                                                        }
                                                    }
                                                    // The display flag keeps a tag item out of the store
                                                    // when no post_tag term was found.
                                                    if (display) {
                                                        val tagsItem = PageItem()
                                                        tagsItem.type = PageItem.ItemType.TAG_LIST
                                                        tagsItem.items = list
                                                        store.putPage(3, tagsItem)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Binding and refresh also happen when the theme, app settings or post
                        // settings are null; the store is then empty.
                        var binding = postDetailFragment.binding
                        (binding as PageDetailBinding).pageDetailView.setViewAdapter(store)
                        (binding as PageDetailBinding).pageDetailView.refresh()
                        val theme1 = postDetailFragment.defaultData.theme
                        if (theme1 != null) {
                            val postSettings = theme1.app_settings?.post_settings
                            // Related posts load only when post settings exist and the network is
                            // available. The listing date flag defaults to 0 when unset.
                            if (postSettings != null && NetworkUtils.isNetworkAvailable(postDetailFragment.requireContext())){
                                // show_related_posts must be exactly 1; the first post is the one
                                // related posts are fetched for.
                                if (postSettings.show_related_posts!! == 1){
                                    postDetailFragment.loadRelatedPosts(response[0],postSettings.show_publish_date_for_listing?:0)
                                }
                            }
                        }
                    } else {
                        // A null or empty response only turns off loading, so no adapter is set.
                        var binding = postDetailFragment.binding
                        (binding as PageDetailBinding).pageDetailView.setLoading(false)
                    }
                    return
                }
                if (t is Resource.Error) {
                    val error = t
                    // When showError is false the error leaves the view untouched. During a
                    // load-more the loading state is also left alone.
                    if (error.showError!!){
                        if (!postDetailFragment.isLoadingMore) {
                            var binding = postDetailFragment.binding
                            (binding as PageDetailBinding).pageDetailView.setLoading(false)
                        }
                    }

                    return
                }
            }
        }
    }
}
