/*
 * Binds one post tile: it colours and translates the title, loads the post image when there is
 * one, and sets a click that navigates through the dashboard fragment. The destination is chosen
 * by ApiData.isWebViewInterfaceEnabled with the fragment's defaultData. It is either a
 * WebViewFragment given the post link as "url" or a BlogPostFragment given the id, the title and
 * two flags. The position and the full post list are received but not read.
 */
package dashboard

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.text.HtmlCompat
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import extensions.ViewUtils
import theme.ThemeColors
import utils.AppUtils

/**
 * Fills a tile of the home recent-posts section. A tap opens the post in a web view when posts are
 * shown on the web, else in the app.
 */
class RecentBlogBinder(private val fragment: DashboardFragment) : (Int, Value, List<Value>, View) -> Unit {
    override fun invoke(position: Int, post: Value, posts: List<Value>, view: View) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        title.setTextColor(ThemeColors.textPrimary().toArgb())
        // The rendered title is HTML, so it is decoded to plain text before it goes to
        // AppUtils.translate, which gets a SetTextAction on the title view.
        AppUtils.translate(HtmlCompat.fromHtml(post.title.rendered, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), SetTextAction(title))
        // A null or empty image_src skips loading and leaves the image view unchanged.
        post.image_src?.takeIf { it.isNotEmpty() }?.let { ViewUtils.loadImage(view.findViewById<ImageView>(R.id.iv_image), it) }
        view.setOnClickListener {
            // defaultData is read when the tile is tapped, not when it is bound.
            fragment.navigateTo(if (ApiData.isWebViewInterfaceEnabled(fragment.defaultData)) {
                WebViewFragment().apply { arguments = Bundle().apply { putString("url", post.link) } }
            } else {
                BlogPostFragment().apply {
                    arguments = Bundle().apply {
                        // The id is passed as a string, so the receiving screen has to read it
                        // with getString.
                        putString("postId", post.id.toString())
                        putString("postTitle", post.title.rendered)
                        putBoolean("fromPost", true)
                        putBoolean("from_home_screen", true)
                    }
                }
            })
        }
    }
}
