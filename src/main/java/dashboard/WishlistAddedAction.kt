/*
 * Boolean callback that marks the product detail fragment's product as being in the wishlist.
 */
package dashboard

class WishlistAddedAction(private val fragment: ProductDetailFragment) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        fragment.isProductInWishlist = true
    }
}
