package dashboard

import android.view.View
import android.widget.ImageView
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.models.asyncDashboard.Image
import coil.load
import theme.ThemeColors

/**
 * Binds one full-size page of the gallery pager: the image's full source, else its medium size.
 */
class GalleryPageBinder : (Int, Image, List<Image>, View) -> Unit {
    override fun invoke(position: Int, image: Image, images: List<Image>, view: View) {
        view.findViewById<ImageView>(R.id.iv_product)
            .load(image.src.ifEmpty { image.medium }) { placeholder(ThemeColors.placeholder()) }
    }

    companion object {
        val instance = GalleryPageBinder()
    }
}
