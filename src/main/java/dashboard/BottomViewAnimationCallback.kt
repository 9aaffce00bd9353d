package dashboard

import android.view.View

/** Once the added-to-cart panel has slid up, its "view cart" button shows. */
class BottomViewAnimationCallback(private val f: ProductDetailFragment) : () -> Unit {
    override fun invoke() {
        f.binding.bottomView.viewCartButton.visibility = View.VISIBLE
    }
}
