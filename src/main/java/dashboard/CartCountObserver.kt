/*
 * When signalled, recounts the stored cart products, pushes the count to the host HomeActivity and
 * shows or hides the fragment's cart badge to match.
 */
package dashboard

import android.view.View
import androidx.lifecycle.Observer
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.ui.activities.HomeActivity

class CartCountObserver(private val fragment: ProductDetailFragment) : Observer<Boolean> {
    override fun onChanged(event: Boolean) {
        // A false event does nothing.
        if (event) {
            // ApiData's singleton is created on first use, before any stored data is read.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val itemCount = ApiData.getCartProducts(fragment.requireContext()).size
            // Both branches send the count to the activity, which must be a HomeActivity or the
            // cast throws. For example, 0 hides the badge, while 3 shows it with the text "3".
            if (itemCount == 0) {
                val activity = fragment.getActivity()
                (activity as HomeActivity).updateCartCount(itemCount.toString())
                val tvCartCount = fragment.binding.tvCartCount
                tvCartCount.setVisibility(View.GONE)
            } else {
                val activity2 = fragment.getActivity()
                (activity2 as HomeActivity).updateCartCount(itemCount.toString())
                val tvCartCount2 = fragment.binding.tvCartCount
                tvCartCount2.setVisibility(View.VISIBLE)
                fragment.binding.tvCartCount.setText(itemCount.toString())
            }
        }
    }
}
