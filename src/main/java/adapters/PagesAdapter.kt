/*
 * Lists pages as title-only rows inflated from layout_item_home_page. Binding decodes each page's
 * HTML title to plain text and sets a tap listener that passes that page to onClick. The adapter
 * keeps only the list it was given.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Value

/** The home pages section's rows: a page's title; a tap hands the page to onClick. */
class PagesAdapter(
    private val pages: List<Value>,
    private val onClick: (Value) -> Unit
) : RecyclerView.Adapter<PagesAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_home_page, parent, false))

    override fun getItemCount() = pages.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = pages[position]
        // fromHtml turns tags and entities into text, and toString drops any styling, so the row
        // shows plain text.
        holder.title.text = HtmlCompat.fromHtml(page.title.rendered, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        // The listener captures the page itself, not the position, so a tap reports the page that
        // was bound to this row.
        holder.itemView.setOnClickListener { onClick(page) }
    }
}
