package dashboard

class WishlistRemovedAction(private val owner: ProductDetailFragment) : (Boolean) -> Unit {
    /**
     * The removed flag is ignored; every call clears owner.isProductInWishlist.
     */
    override fun invoke(removed: Boolean) {
        owner.isProductInWishlist = false
    }

}
