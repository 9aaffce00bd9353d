/*
 * Checks that ApiData keeps the cart, the search history and the recently viewed products in the
 * CMS_SHARED_PREFERENCES file. Every step uses a new ApiData() or the static helpers, so values
 * can only pass between steps through those preferences.
 */
package app.cdm.netapp.android.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.network.models.cart.CartProductItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiDataTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun line(id: Int, variationId: String = "") = CartProductItem().apply {
        this.id = id; this.variationId = variationId; quantity = "1"
    }

    @Test
    fun cartLinesStayInThePrefsAcrossInstances() {
        ApiData.addCartItem(context, line(5))
        ApiData.addCartItem(context, line(7, variationId = "71"))
        ApiData().updateCartItemQuantity(context, 5, "3")
        // The entry for product 7 is found by its variation id 71, not by its product id.
        ApiData().updateCartItemQuantity(context, 71, "2")
        // Removes position 0, the entry for product 5, which leaves only product 7 with quantity
        // "2".
        ApiData().removeCartItem(0, context)

        val cart = ApiData().getCartProducts(context)
        assertEquals(listOf(7), cart.map { it.id })
        assertEquals("2", cart[0].quantity)
    }

    @Test
    fun searchHistoryAndRecentProductsKeepTheirOrder() {
        ApiData.instance!!.saveSearchProducts(context, arrayListOf("shoes", "hat"))
        assertEquals(
            "[\"shoes\",\"hat\"]",
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("productSearch", null)
        )

        val products = listOf(4, 9, 4).map { app.cdm.netapp.android.network.models.asyncDashboard.Value(id = it) }
        products.forEach { ApiData.saveProduct(context, it, "") }
        // Saving 4, 9, 4 gives 4, 9: the repeat of 4 adds no second entry and keeps the first
        // position.
        assertEquals(listOf(4, 9), ApiData().getRecentProducts(context).map { it.id })
    }
}
