package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.appmysite.baselibrary.custompages.AMSPageDetailView;
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar;

import androidx.viewbinding.ViewBinding;

/**
 * Generated layout view binding of fragment_web_view: the web-view title bar, a progress bar and
 * the WebView.
 */
public final class WebViewBinding implements ViewBinding {

    /** Root container of the layout: the page-detail view framing the title bar, progress bar and WebView. */
    public final AMSPageDetailView root;

    /** Web-view title bar (back, heading, close). */
    public final AMSWebViewTitleBar webViewTitleBar;

    /** Shown while the page loads. */
    public final ProgressBar progressBar;

    /** The page. */
    public final WebView webView;

    public WebViewBinding(
            AMSPageDetailView root,
            AMSWebViewTitleBar webViewTitleBar,
            ProgressBar progressBar,
            WebView webView) {
        this.root = root;
        this.webViewTitleBar = webViewTitleBar;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
