package dashboard

class LoadingResetter(private val owner: ProductDetailFragment) : (Boolean) -> Unit {
    /**
     * p1 is ignored; every call clears owner.isProductInWishlist.
     */
    override fun invoke(p1: Boolean) {
        owner.isProductInWishlist = false
    }

}
