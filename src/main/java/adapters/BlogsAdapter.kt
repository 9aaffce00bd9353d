/*
 * Shows posts as tiles inflated from layout_item_home_tile. Binding sets each post's plain-text
 * title, loads its image and wires a tap that passes the post to onClick. The adapter holds no
 * state beyond the list it was given. The two-argument constructor makes ordinary tiles, and
 * passing fillPage as true swaps each freshly inflated tile's layout params for full-size ones.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import extensions.ViewUtils

/**
 * Post tiles of the home blog sections: the post's image and title; a tap hands the post to onClick.
 * With fillPage the tiles fill their parent, as the pages of a ViewPager2 must.
 */
open class BlogsAdapter(
    private val posts: List<Value>,
    private val fillPage: Boolean,
    private val onClick: (Value) -> Unit
) : RecyclerView.Adapter<BlogsAdapter.Holder>() {

    /**
     * Regular tiles keep the size that the inflated layout gets from its parent.
     */
    constructor(posts: List<Value>, onClick: (Value) -> Unit) : this(posts, false, onClick)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_home_tile, parent, false)
        if (fillPage) view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(view)
    }

    override fun getItemCount() = posts.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val post = posts[position]
        // The title arrives as HTML. fromHtml decodes its tags and entities, and toString drops
        // any styling, so "Tips &amp; Tricks" shows as "Tips & Tricks".
        holder.title.text = HtmlCompat.fromHtml(post.title.rendered, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        // An image is loaded only when image_src is non-null and non-empty. Otherwise no load call
        // is made for this tile.
        post.image_src?.takeIf { it.isNotEmpty() }?.let { ViewUtils.loadImage(holder.image, it) }
        // The listener captures the post object, not the position, so a tap reports the post that
        // was bound to this tile.
        holder.itemView.setOnClickListener { onClick(post) }
    }
}
