/*
 * Handles page-detail resources for a BlogPostFragment and fills its view from them. On success
 * with a non-empty response, the enable_web_view_interface_bool setting picks one of two paths.
 * One replaces the fragment with a WebViewFragment for the first page's link. The other builds a
 * two-entry PageStore, with the title at 0 and the rendered content at 1, for pageDetailView. An
 * empty response or a handled error only ends the loading state, and loading is hidden for every
 * non-null value.
 */
package dashboard

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import app.binding.PageDetailBinding
import app.cdm.netapp.android.network.models.pageDetailResponse.PageDetailResponse
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.pages.PageItem
import app.pages.PageStore
import api.Resource

class PageDetailObserver(
    val owner: BlogPostFragment,
) : Observer<Any?> {

    /**
     * A null value is skipped entirely, so loading stays visible.
     */
    override fun onChanged(value: Any?) {
        (value as Resource<*>?)?.let { resource ->
            owner.hideLoading()

            when (resource) {
                is Resource.Success -> {
                    (owner.binding as PageDetailBinding).icon.visibility = View.GONE
                    val data = resource.data as PageDetailResponse

                    val isEmpty = data.isEmpty()
                    if (!isEmpty) {
                        val cmsSettings = owner.defaultData.theme?.app_settings?.cms_settings

                        // nothing is shown when the setting is missing
                        val webViewInterface = cmsSettings?.enable_web_view_interface_bool
                        if (webViewInterface != null) {
                            // Only 1 opens the web view; any other value, such as 0 or 2, builds
                            // the native page.
                            val isWebView =
                                webViewInterface.toInt() == 1

                            if (isWebView) {
                                val webViewFragment = WebViewFragment()
                                val bundle = Bundle()
                                // Only the first element of the response is used, both here and in
                                // the native branch.
                                bundle.putString("url", data[0].link)
                                webViewFragment.arguments = bundle
                                (owner.requireActivity() as HomeActivity).removeFragment(owner)
                                owner.navigateTo(webViewFragment)
                            } else {
                                val pageStore = PageStore()
                                val titleItem = PageItem()
                                titleItem.type = PageItem.ItemType.TITLE
                                val title = data[0].title?.rendered
                                // fromHtml drops the tags and decodes entities for plain-text
                                // display, and a null title becomes an empty string.
                                titleItem.title = Html.fromHtml(
                                    title ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                                pageStore.putPage(0, titleItem)

                                val webPageItem = PageItem()
                                webPageItem.type = PageItem.ItemType.WEBVIEW
                                // if response isn't empty
                                if (data.isNotEmpty()) {
                                    // Unlike the title, the content stays raw HTML and is passed
                                    // to the WEBVIEW item.
                                    webPageItem.title = data[0].content?.rendered
                                }
                                pageStore.putPage(1, webPageItem)

                                (owner.binding as PageDetailBinding).pageDetailView.setViewAdapter(pageStore)
                                (owner.binding as PageDetailBinding).pageDetailView.refresh()
                            }
                        }
                    } else {
                        (owner.binding as PageDetailBinding).pageDetailView.setLoading(false)
                    }

                }

                is Resource.Error -> {
                    // An unhandled error leaves the loading state as it is.
                    if (resource.handled) {
                        (owner.binding as PageDetailBinding).pageDetailView.setLoading(false)
                    }

                }

                else -> {}
            }
        }
    }

}
