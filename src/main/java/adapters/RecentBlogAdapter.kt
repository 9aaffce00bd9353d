/*
 * Inflates layout_item_home_tile for each post and leaves every view to the binder callback. The
 * callback receives the position, the post, the whole list and the tile's root view. The adapter
 * sets no text, image or click listener itself, so the binder must set or reset all of them on
 * each bind.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Style
import app.cdm.netapp.android.network.models.asyncDashboard.Value

/** The home recent-posts section's tiles, each filled by binder (position, post, list, view). */
class RecentBlogAdapter(
    private val posts: List<Value>,
    private val style: Style,
    private val binder: (Int, Value, List<Value>, View) -> Unit
) : RecyclerView.Adapter<RecentBlogAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_home_tile, parent, false))

    override fun getItemCount() = posts.size

    override fun onBindViewHolder(holder: Holder, position: Int) =
        binder(position, posts[position], posts, holder.itemView)
}
