/*
 * Sets the heart drawable on the given image view when told the item is a favorite.
 */
package dashboard

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.cdm.netapp.android.R

class FavoriteIconUpdater(
    private val imageView: ImageView,
    private val fragment: DashboardFragment
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        // A false value leaves the current image unchanged.
        if (isFavorite) {
            imageView.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart)
            )
        }
    }
}
