package dashboard

import android.view.View

/**
 * The gallery's cancel button: closes the gallery the way a back press does. kind is the
 * caller's variant number; 1 (the gallery) is the only one.
 */
class CancelClickListener(private val fragment: GalleryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
