package app.ui.product

/**
 * An item of the library's lists (a product or a post), known by its id. The card reads the rest;
 * a plain item shows a square, uncropped card without heart, text or stepper.
 */
open class ItemId {
    var id: String? = null

    /** The quantity the card's stepper last set. */
    var selectedQuantity: Int = 0

    /** Image aspect ratio as "width:height"; null for square. */
    open fun getImageRatio(): String? = null

    /** Image corner style: "soft_corner" rounds it. */
    open fun getImageCornerStyle(): String? = null
    open fun getQuantity(): Int = selectedQuantity
    open fun getImageUrls(): List<String>? = null
    open fun isCropped(): Boolean = false
    open fun isFavorite(): Boolean = false
    open fun isFavoritable(): Boolean = false

    /** Whether the badge shows in the active colour (e.g. in stock). */
    open fun isHighlighted(): Boolean = false
    open fun getDescription(): String? = null
}
