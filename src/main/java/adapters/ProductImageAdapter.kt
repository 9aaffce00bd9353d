/*
 * Pages through product images, one full-size ImageView per image, created in code and loaded with
 * Coil over a placeholder. images is a public var, so a caller can replace or change the list and
 * then call refresh to redraw every page. A tap reports the tapped position together with the
 * current list.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Image
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import coil.load

/**
 * The product screen's image pager: one page an image; a tap reports its position and the list.
 */
class ProductImageAdapter(
    val context: Context,
    var images: ArrayList<Image>,
    val defaultData: DefaultData,
    val onImageClick: (Int, ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ProductImageAdapter.ImageHolder>() {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /** Redraws every page after images changed. */
    fun refresh() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(context)
        /**
         * Full-size params on both axes, which is what the pages of a ViewPager2 need. FIT_CENTER
         * shows the whole image without cropping.
         */
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val image = images[position]
        // An empty src falls back to the medium URL. The placeholder shows while the image loads.
        holder.imageView.load(image.src.ifEmpty { image.medium }) { placeholder(R.drawable.img_image_placeholder) }
        // The position is read when the tap happens, so it stays correct after earlier items move.
        // It is NO_POSITION (-1) if the holder is no longer bound.
        holder.imageView.setOnClickListener { onImageClick(holder.bindingAdapterPosition, images) }
    }

    override fun getItemCount() = images.size
}
