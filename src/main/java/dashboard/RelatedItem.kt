package dashboard

import app.ui.product.ItemId

/**
 * A related product as the product screen's related list shows it (the maker's list item).
 */
class RelatedItem : ItemId() {
    /** Name, image, all image urls, stock quantity, featured, type, variation ids. */
    var name: String? = null
    var imageUrl: String? = null
    val allImageUrls = ArrayList<String?>()
    var stockQuantity = 0
    var featured = false
    var type = ""
    var variationIds: List<Int> = listOf()

    /** Rating count and average, on sale, opens in a web view, wishlist shown and held. */
    var ratingCount = 0
    var averageRating = ""
    var onSale = false
    var opensInWebView = false
    var showsWishlist = false
    var inWishlist = false

    /** Discount badge shown, its percentage and colours; out-of-stock items shown. */
    var showsDiscountBadge = false
    var discountPercent = ""
    var badgeBackgroundColor = ""
    var badgeTextColor = ""
    var showOutOfStock = 0

    /** Raw and shown regular and sale prices; stock text and in-stock flag. */
    var regularPriceRaw = ""
    var salePriceRaw = ""
    var regularPriceText = ""
    var salePriceText = ""
    var stockText = ""
    var inStock: Boolean? = null

    /** Show discount %, ratings, add-to-cart; centre crop, image shape and ratio; quantity in the cart. */
    var showDiscountPercent = 0
    var showRatings = false
    var showAddToCart = false
    var centerCrop = false
    var imageShape = ""
    var imageAspectRatio = ""
    var cartQuantity = 0
}
