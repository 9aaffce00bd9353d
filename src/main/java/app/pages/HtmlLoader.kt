/*
 * Wraps an HTML fragment in a full document with a dir attribute and a shared head fragment, then
 * loads that document into the WebView.
 */
package app.pages

import android.webkit.WebView
import kotlin.jvm.internal.Ref

class HtmlLoader constructor(
    private val direction: Ref.ObjectRef<String>,
    private val header: String,
    private val webView: WebView
) : (String) -> Unit {
    override fun invoke(html: String) {
        // The direction Ref is read on every call, so a change to it applies only to later loads.
        // The header goes in as-is before the body.
        val data = "<html dir = \"${direction.element}\">$header<body>$html</body></html>"
        // The base URL is empty, the history URL is null, and the data is declared as text/html in
        // UTF-8.
        webView.loadDataWithBaseURL(
            "",
            data,
            "text/html",
            "UTF-8",
            null
        )

    }
}
