/*
 * Binds one gallery item. The image's thumbnail URL is loaded with Coil into the item's iv_product
 * view, and clicks go back to the owning GalleryFragment through ImageClickListener.
 */
package dashboard

import android.view.View
import android.widget.ImageView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Image
import listeners.ImageClickListener
import theme.ThemeColors

class ProductImageBinder(
    private val parent: GalleryFragment
) : (Int, Image, List<Image>, View) -> Unit{
    /**
     * Loads the thumbnail into iv_product with the theme placeholder. A click passes the position
     * and the full image list.
     */
    override fun invoke(position: Int, image: Image, images: List<Image>, view: View) {
        val imageView = view.findViewById<ImageView>(R.id.iv_product)
        val url = image.thumbnail
        // The app-wide Coil loader is used; enqueue returns at once, and the view is filled when
        // the request finishes.
        val imageLoader = coil.Coil.imageLoader(imageView.context)
        val builder = coil.request.ImageRequest.Builder(imageView.context)
        builder.data(url)
        builder.target(imageView)
        builder.placeholder(ThemeColors.placeholder())
        val imageRequest = builder.build()
        imageLoader.enqueue(imageRequest)
        // Setting a new listener replaces any earlier one on a reused view, so the click always
        // reports the position from the latest bind.
        imageView.setOnClickListener(ImageClickListener(parent, position, images, 1))
    }

}
