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
     * Loads the thumbnail into iv_product with the theme placeholder. A click passes position p1
     * and the full image list.
     */
    override fun invoke(p1: Int, p2: Image, p3: List<Image>, view: View) {
        val image = p2
        val images = p3
        val imageView = view.findViewById<ImageView>(R.id.iv_product)
        val url = image.thumbnail
        val imageLoader = coil.Coil.imageLoader(imageView.context)
        val builder = coil.request.ImageRequest.Builder(imageView.context)
        builder.data(url)
        builder.target(imageView)
        builder.placeholder(ThemeColors.placeholder())
        val imageRequest = builder.build()
        imageLoader.enqueue(imageRequest)
        imageView.setOnClickListener(ImageClickListener(parent, p1, images, 1))
    }

}
