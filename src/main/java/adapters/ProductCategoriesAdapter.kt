/*
 * Shows categories as image-and-name tiles inflated from layout_item_home_tile with the context
 * passed in. Binding decodes the category name from HTML, picks an image from two possible
 * sources, and gives the tap callback the category id as a string together with the same decoded
 * name. The opened screen can therefore show the title the tile showed.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Style
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import extensions.ViewUtils

/**
 * Category tiles of the home category sections (products or posts): the category's image and
 * name; a tap hands its id and name to onClick.
 */
class ProductCategoriesAdapter(
    private val context: Context,
    private val categories: ArrayList<Value>,
    private val style: Style,
    private val onClick: (String, String) -> Unit
) : RecyclerView.Adapter<ProductCategoriesAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    /**
     * Inflates with the stored context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.layout_item_home_tile, parent, false))

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = categories[position]
        val name = HtmlCompat.fromHtml(category.name.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        holder.title.text = name
        // The first entry of images wins. image_src is used only when images is null or empty, or
        // when its first src is null.
        val image = category.images?.firstOrNull()?.src ?: category.image_src
        // A null or empty result loads nothing into this tile.
        if (!image.isNullOrEmpty()) ViewUtils.loadImage(holder.image, image)
        holder.itemView.setOnClickListener { onClick(category.id.toString(), name) }
    }
}
