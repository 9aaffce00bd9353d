package app.ui.product

import android.app.Application
import android.content.Context
import app.cdm.netapp.android.network.models.asyncDashboard.Value

/**
 * What the library's product lists and cards ask of the screen that shows them: opening an item,
 * wishlist and cart changes, and the stock format of the labels.
 */
interface ProductDetailContract {
    fun onVariationSelected(itemId: ItemId)
    fun onItemsChanged(variations: List<ItemId>)
    fun onRelatedProductsLoaded(currentCallCount: Int, relatedProducts: List<Value>)
    fun onCartEmpty()
    fun addToWishlist(id: String, onResult: (Boolean) -> Unit)
    fun removeFromWishlist(id: String, callback: (Boolean) -> Unit)
    fun getStockFormat(): Pair<String, Context>
    fun onLoadComplete()
    fun onItemSelected(itemId: ItemId)
    fun onRelatedProductSelected(item: ItemId)
    fun onDismiss()
    fun updateCartQuantity(item: ItemId, updatedQuantity: Int)
    fun getAppContext(): Application
}
