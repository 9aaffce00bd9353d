package dashboard

import app.ui.product.ItemId

/**
 * A related product as the product screen's related list shows it (the maker's list item; q is the id).
 */
class RelatedItem : ItemId() {
    /** Name, image, all image urls, stock quantity, featured, type, variation ids. */
    var p: String? = null
    var q: String?
        get() = id
        set(value) { id = value }
    var r: String? = null
    val e0 = ArrayList<String?>()
    var G = 0
    var t = false
    var N = ""
    var O: List<Int> = listOf()

    /** Rating count and average, on sale, opens in a web view, wishlist shown (g0) and held (f0). */
    var P = 0
    var M = ""
    var L = false
    var E = false
    var g0 = false
    var f0 = false

    /** Discount badge shown, its percentage and colours; out-of-stock items shown. */
    var Q = false
    @get:JvmName("getDiscountR")
    @set:JvmName("setDiscountR")
    var R = ""
    var S = ""
    var T = ""
    var W = 0

    /** Raw (I, K) and shown (H, J) regular and sale prices; stock text (U) and in-stock flag (V). */
    var I = ""
    var K = ""
    var H = ""
    var J = ""
    var U = ""
    var V: Boolean? = null

    /** Show discount %, ratings, add-to-cart; centre crop, image shape and ratio; quantity in the cart. */
    var X = 0
    var Z = false
    var a0 = false
    var b0 = false
    var c0 = ""
    var d0 = ""
    var Y = 0
}
