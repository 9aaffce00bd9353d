/*
 * Sets the filled heart drawable on the given image when a product is a favorite.
 */
package dashboard

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.cdm.netapp.android.R

class SetHeartIconAction(
    private val view: ImageView,
    private val fragment: ProductDetailFragment
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        // A false value leaves the image's current drawable in place.
        if (isFavorite) {
            val drawable = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart)
            view.setImageDrawable(drawable)
        }
    }
}
