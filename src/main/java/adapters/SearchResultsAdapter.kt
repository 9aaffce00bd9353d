/*
 * Shows recent search strings as plain TextViews built in code. A tap passes the row's string to
 * onClick. items is a public var, so a caller can replace the list and then notify the adapter.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The recent searches of one type ("post", "page", "product" or "custom"); a tap runs that search again. */
class SearchResultsAdapter(
    var items: ArrayList<String>,
    private val context: Context,
    val searchType: String,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<SearchResultsAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context).apply {
        /**
         * Converts 16 dp to pixels for the padding. At a density of 2.0 this is 32 px on each
         * side.
         */
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        // Uses the position captured at bind time, so the list must be re-bound after it changes.
        holder.text.setOnClickListener { onClick(items[position]) }
    }
}
