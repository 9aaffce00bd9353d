/*
 * Callback that hides the product detail bottom view when invoked.
 */
package dashboard

import android.view.View

class HideBottomViewAction(val f: ProductDetailFragment) : () -> Unit {
    override fun invoke() {
        f.binding.bottomView.root.visibility = View.GONE
    }
}
