/*
 * Shows web content in a WebView, taking one of three sources from its arguments in fixed
 * priority. A non-empty api_url is fetched through the view model, and its rendered content is
 * loaded through HtmlLoader. Otherwise an html string is loaded through HtmlLoader, and failing
 * that a url is loaded directly. The heading comes from the title argument, else the custom post's
 * title, else the page title when loading ends. The fragment listens to its own title bar, and the
 * WebView is destroyed with the view.
 */
package dashboard

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBindings
import api.Resource
import api.ServiceLocator
import app.binding.WebViewBinding
import app.cdm.netapp.android.R
import app.pages.FullscreenChromeClient
import app.pages.HtmlLoader
import app.repository.coroutines.WebviewRepository
import app.viewmodel.WebViewModel
import app.viewmodel.getCustomApiData
import base.BaseFragment
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import kotlin.jvm.internal.Ref

/**
 * The in-app web view: the "url" argument's page, or the "html" argument's markup, or the content
 * of the custom post at "api_url" (WebViewModel), under the web-view title bar: Back goes back in
 * the page's history (or closes), Close closes. Video goes fullscreen through FullscreenChromeClient.
 * "disable_webview_header" hides the title bar (a home web view or one nested in the home list).
 */
class WebViewFragment : BaseFragment<WebViewModel, WebViewBinding, WebviewRepository>(), AMSWebViewTitleBar.Listener {

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun getAppContext(): Application = requireActivity().application

    override fun createRepository() = WebviewRepository(ServiceLocator.create(serviceLocator))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WebViewBinding {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        // Each child lookup is forced non-null, so the layout must contain all three ids.
        return WebViewBinding(
            view as AMSPageDetailView, ViewBindings.findChildViewById(view, R.id.web_view_title_bar)!!,
            ViewBindings.findChildViewById(view, R.id.progress_bar)!!, ViewBindings.findChildViewById(view, R.id.web_view)!!
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments act as an empty bundle: nothing loads and the heading stays empty.
        val args = arguments ?: Bundle()
        val webView = binding.webView
        binding.webViewTitleBar.titleBarListener = this
        binding.webViewTitleBar.setTitleBarHeading(args.getString("title").orEmpty())
        // The bar is only hidden; this fragment stays its listener.
        if (args.getBoolean("disable_webview_header")) binding.webViewTitleBar.visibility = View.GONE
        // Both settings are set before any load starts, so the first page already has them.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // The bar shows at every page start, including links followed inside the page.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String?) {
                binding.progressBar.visibility = View.GONE
                // A given title argument is kept; without one, each finished page's title replaces
                // the heading.
                if (args.getString("title").isNullOrEmpty()) binding.webViewTitleBar.setTitleBarHeading(view.title.orEmpty())
            }
        }
        webView.webChromeClient = FullscreenChromeClient(webView, binding.root, Ref.ObjectRef())
        val html = HtmlLoader(Ref.ObjectRef<String>().apply { element = "auto" }, "", webView)
        val apiUrl = args.getString("api_url")
        when {
            !apiUrl.isNullOrEmpty() -> {
                // Every result hides the progress bar, but only a success sets the heading and
                // loads content; null content loads an empty string.
                viewModel.customApiResult.observe(viewLifecycleOwner) { result ->
                    binding.progressBar.visibility = View.GONE
                    if (result is Resource.Success) {
                        binding.webViewTitleBar.setTitleBarHeading(result.value.title?.rendered.orEmpty())
                        html(result.value.content?.rendered.orEmpty())
                    }
                }
                viewModel.getCustomApiData(apiUrl)
            }
            // An empty html string still takes this branch, since only null falls through to url.
            args.getString("html") != null -> html(args.getString("html")!!)
            else -> args.getString("url")?.let { webView.loadUrl(it) }
        }
    }

    /** Back: the previous page of the web view, else the screen closes. */
    override fun onAction(view: View) {
        // Back from the title bar walks the page history first and closes the screen only when
        // there is none.
        if (binding.webView.canGoBack()) binding.webView.goBack() else popFragment()
    }

    /**
     * Any other title-bar button closes the screen without walking the history.
     */
    override fun onButtonClick(type: AMSTitleBar.ButtonType) {
        popFragment()
    }

    override fun onDestroyView() {
        // Releases the web view's resources when the fragment's view goes away.
        binding.webView.destroy()
        super.onDestroyView()
    }
}
