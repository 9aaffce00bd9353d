/*
 * A mutable cart line whose fields all have defaults, so it can be created empty and filled in
 * later; VerifyCartItems sends a list of these as line_items.
 */
package app.cdm.netapp.android.network.models.cart

import app.cdm.netapp.android.network.models.asyncDashboard.Attribute
import app.cdm.netapp.android.network.models.asyncDashboard.Value

/**
 * A cart line, kept by ApiData.
 */
class CartProductItem {
    var id: Int = 0
    var name: String = ""
    var price: String = ""
    var oldPrice: String = ""
    /**
     * Quantity is text that starts at "0", so it must be parsed before any arithmetic.
     */
    var quantity: String = "0"
    var imageUrl: String = ""
    var variationId: String = ""
    var points: Int = 0
    var stockStatus: String? = null
    var inStock: Boolean = true
    var stockStatusVisible: Boolean = false
    var onSale: Boolean = false
    var value: Value? = null
    var originalProduct: Value? = null
    var selectedAttributes: ArrayList<Attribute> = ArrayList()
    var attributes: String = ""
    var averageRating: String = ""
    var ratingCount: Int = 0
}
