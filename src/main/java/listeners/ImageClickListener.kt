package listeners

import android.view.View
import app.binding.GalleryBinding
import app.cdm.netapp.android.network.models.asyncDashboard.Image
import dashboard.GalleryFragment

/**
 * A gallery thumbnail tap: shows that image in the pager, which selects it in the strip
 * (PageChangeListener). kind is the caller's variant number; 1 (the gallery) is the only one.
 */
class ImageClickListener(
    private val fragment: GalleryFragment,
    private val position: Int,
    private val images: List<Image>,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        (fragment.binding as GalleryBinding).viewPager.currentItem = position
    }
}
