/*
 * Tests the cart tab in Robolectric against a local store server, which re-checks stored cart
 * lines on open. Each test starts the server, saves the store's default data with a two-item
 * bottom menu, and empties the stored cart. It then builds lines with line() and opens the tab
 * with openCart(), which stores the lines before the activity starts so the cart loads them. row()
 * forces a layout so list rows exist to read. Assertions cover on-screen text, what ApiData keeps,
 * and the cart view model's total and count.
 */
package dashboard

import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.BottomBarItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StoreServer
import java.net.URL

/**
 * Each test runs in a fresh Robolectric application, while the server is started and stopped
 * around it.
 */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        // A new server per test gives every test the same store state, such as prices, coupons and
        // stock.
        server = StoreServer.start()
        val data = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        // With only "home" and "cart" in the menu, the cart tab is child 1 of the bottom bar,
        // which openCart clicks.
        ApiData.saveDefaultData(context, data.copy(theme = data.theme!!.copy(
            bottom_menu = listOf(BottomBarItem("home", "Home"), BottomBarItem("cart", "Cart")))))
        // Removes by index from the last line down, so each removal leaves the indices still to be
        // removed unchanged.
        for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Builds a line whose quantity is held as a string, as CartProductItem stores it.
     */
    private fun line(id: Int, price: String, quantity: Int) = CartProductItem().apply {
        this.id = id; name = "Product $id"; this.price = price; this.quantity = quantity.toString()
        originalProduct = Value(id = id, name = name) // as the app keeps the product a line was added from
    }

    /** Opens the cart tab with the given lines and waits for the store's re-check. */
    private fun openCart(vararg lines: CartProductItem): CartFragment {
        lines.forEach { ApiData.addCartItem(context, it) }
        // The activity is built only after the lines are stored, so the cart reads them on first
        // open.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.mBinding.bottomBar.getChildAt(1).performClick()
        // Idling the main looper runs the pending fragment transaction, so the container holds the
        // cart.
        shadowOf(Looper.getMainLooper()).idle()
        val cart = activity.supportFragmentManager.findFragmentById(R.id.container) as CartFragment
        // The spinner going away marks the end of the store's re-check, after which prices and
        // totals are final.
        idleUntil { cart.binding.progressBar.visibility == View.GONE }
        return cart
    }

    private fun row(cart: CartFragment, position: Int): View {
        val list: RecyclerView = cart.binding.rvCartItems
        // A RecyclerView that has not been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null; 800 by 1600 leaves room for the rows
        // tested.
        list.measure(0, 0)
        list.layout(0, 0, 800, 1600)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun cartShowsTheLinesWithTheStorePricesAndTotals() {
        // The stored 70.00 becomes the store's 64.00, so the total is 64 + 2 × 25 = 114 and the
        // count is 1 + 2 = 3.
        val cart = openCart(line(102, "70.00", 1), line(103, "25.00", 2))
        // The store's sale price replaces the stored one
        assertEquals("$64.00", row(cart, 0).findViewById<TextView>(R.id.tv_cart_price)!!.text.toString())
        assertEquals("$114.00", cart.binding.labelTen.text.toString())
        // The coupon hint's braces mark the words that stand out
        val hint = cart.binding.labelSeven.text as Spanned
        // single() fails unless the hint carries exactly one colored span.
        val span = hint.getSpans(0, hint.length, ForegroundColorSpan::class.java).single()
        assertEquals("Apply it", hint.substring(hint.getSpanStart(span), hint.getSpanEnd(span)))
        // Kept as the product screen keeps a line's price
        assertEquals("$64.00", ApiData.getCartProducts(context)[0].price)
        assertEquals(114f, cart.getCartViewModel().cartTotal.value)
        assertEquals(3, cart.getCartViewModel().cartCount.value)
    }

    @Test
    fun quantityChangesAndRemovalUpdateTotalsAndBadge() {
        // Plus raises the first line to 2, giving 2 × 64 + 2 × 25 = 178; removing the second line
        // then leaves 128, and removing the last line shows the empty view.
        val cart = openCart(line(102, "64.00", 1), line(103, "25.00", 2))
        row(cart, 0).findViewById<View>(R.id.btn_plus)!!.performClick()
        assertEquals("$178.00", cart.binding.labelTen.text.toString())
        row(cart, 1).findViewById<View>(R.id.iv_remove)!!.performClick()
        assertEquals("$128.00", cart.binding.labelTen.text.toString())
        assertEquals(listOf(102), ApiData.getCartProducts(context).map { it.id })
        assertEquals(2, cart.getCartViewModel().cartCount.value)
        row(cart, 0).findViewById<View>(R.id.iv_remove)!!.performClick()
        assertEquals(View.VISIBLE, cart.binding.tvEmptyCart.visibility)
    }

    @Test
    fun couponAppliesItsDiscountAndAWrongCodeShowsTheStoreError() {
        // An unknown code must show the store's error text, while "save10" takes 10 percent off
        // 114 (114 − 11.40 = 102.60) and hides that error.
        val cart = openCart(line(102, "64.00", 1), line(103, "25.00", 2))
        // Tapping the card opens the coupon input used below.
        cart.binding.cvApplyCoupon.performClick()
        cart.binding.etCoupon.setText("NOPE")
        cart.binding.btnApplyCoupon.performClick()
        idleUntil { cart.binding.tvCouponError.visibility == View.VISIBLE }
        assertEquals("Coupon \"NOPE\" does not exist.", cart.binding.tvCouponError.text.toString())

        cart.binding.etCoupon.setText("save10")
        cart.binding.btnApplyCoupon.performClick()
        idleUntil { cart.getCartViewModel().appliedCoupons.isNotEmpty() }
        assertEquals("$102.60", cart.binding.labelTen.text.toString())
        assertEquals(View.GONE, cart.binding.tvCouponError.visibility)

        // Removing the last coupon brings back the full total and the apply card
        cart.binding.rvAppliedCoupons.measure(0, 0)
        // The applied-coupons list also needs a layout pass before its first row can be found.
        cart.binding.rvAppliedCoupons.layout(0, 0, 800, 200)
        cart.binding.rvAppliedCoupons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_coupon_remove)!!.performClick()
        assertEquals("$114.00", cart.binding.labelTen.text.toString())
        assertEquals(View.VISIBLE, cart.binding.cvApplyCoupon.visibility)
    }

    @Test
    fun checkoutTakesTheTotalWrittenInTheStoresPriceFormat() {
        // The settings use "." for thousands and "," for decimals, so prices are both parsed and
        // shown in that format.
        ApiData.saveSettingsData(context, Gson().fromJson("""[{"id": "woocommerce_price_thousand_sep", "value": "."},
            {"id": "woocommerce_price_decimal_sep", "value": ","}]""", SettingsData::class.java))
        // A price of "9,00" times 120 is 1080, shown as "$1.080,00", and checkout must pass it on
        // as the number 1080.0 rather than the formatted text.
        val cart = openCart(line(105, "9,00", 120))
        assertEquals("$1.080,00", cart.binding.labelTen.text.toString())
        cart.binding.btnCheckout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The checkout preview replaces the cart in the same container and gets the total in its
        // "total_price" argument.
        val checkout = activity.supportFragmentManager.findFragmentById(R.id.container) as CheckoutPreviewFragment
        assertEquals(1080.0, checkout.requireArguments().getDouble("total_price"), 0.0)
    }

    @Test
    fun recheckDropsAnOutOfStockLine() {
        // The test expects the store to report product 104 out of stock, so the re-check drops
        // that line from storage and the total keeps only 64.
        val cart = openCart(line(102, "64.00", 1), line(104, "15.00", 1))
        assertEquals(listOf(102), ApiData.getCartProducts(context).map { it.id })
        assertEquals("$64.00", cart.binding.labelTen.text.toString())
    }
}
