package app.pages

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import kotlin.jvm.internal.Ref

/**
 * Swaps the WebView for a fullscreen custom view: landscape and immersive on show, portrait with
 * the title bar, WebView and system bars restored on hide.
 */
class FullscreenChromeClient(
    private val webView: WebView,
    private val detailView: AMSPageDetailView,
    private val customView: Ref.ObjectRef<View?>
) : WebChromeClient() {

    override fun onHideCustomView() {
        super.onHideCustomView()
        val parentActivity = detailView.pageContext as Activity
        parentActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The custom view is only hidden here. The next show call removes it from the decor view.
        customView.element?.visibility = View.GONE
        detailView.titleBar.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
        // The bars that show hid come back
        parentActivity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        webView.visibility = View.GONE
        detailView.titleBar.visibility = View.GONE
        val parentActivity = detailView.pageContext as Activity
        // Any earlier custom view is taken off the decor first, so repeated show calls never stack
        // two views.
        if (customView.element != null)
            (parentActivity.window?.decorView as FrameLayout).removeView(
                customView.element
            )
        parentActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Stored before it is added so that hide can reach it; it fills the decor.
        customView.element = view
        (parentActivity.window?.decorView as FrameLayout).addView(
            customView.element,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        customView.element!!.visibility = View.VISIBLE
        // The layout flags keep content laid out full size, so it does not jump when the bars
        // toggle.
        parentActivity.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE)
    }
}
