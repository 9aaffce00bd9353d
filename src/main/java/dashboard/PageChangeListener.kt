package dashboard

import androidx.viewpager2.widget.ViewPager2
import app.binding.GalleryBinding

/**
 * Keeps the gallery's thumbnail strip in step with the page shown: marks that image selected and
 * scrolls the strip to it.
 */
class PageChangeListener(private val fragment: GalleryFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        GalleryFragment.selectImage(fragment, position, fragment.images)
        (fragment.binding as GalleryBinding).rvAllProductImages.scrollToPosition(position)
    }
}
