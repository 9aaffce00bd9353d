/*
 * Drives whole checkout journeys in Robolectric, from the cart tab through the preview, address,
 * custom-fields, shipping, payment and order-status screens, against a local store server. Each
 * test starts with a server, the store's default data and a cart of two lines (102 × 1 and 103 ×
 * 2) whose prices the store fills in on re-check. Helpers chain the screens: openCart opens the
 * tab, toShipping walks to the shipping options, and placeOrder with payWithTheFirstMethod
 * finishes the order. storedOrder then reads the order back from the server, so assertions compare
 * what the screens sent with what the store kept. Compose screens are driven through their
 * semantics tree with composeNode and tapCompose.
 */
package dashboard

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StoreServer
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CheckoutFlowTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        server = StoreServer.start()
        ApiData.saveDefaultData(context, Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java))
        // Clears the stored cart from the last index down, so removals do not shift the indices
        // still to be removed.
        for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
        // The lines are stored with price "0"; the totals asserted later rely on the store's
        // re-check pricing 102 at 64 and 103 at 25, which makes 114.
        listOf(102 to 1, 103 to 2).forEach { (id, quantity) ->
            ApiData.addCartItem(context, CartProductItem().apply { this.id = id; price = "0"; this.quantity = quantity.toString(); originalProduct = Value(id = id) })
        }
        // The activity is built after the cart is seeded, so the cart tab finds the two lines.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** What the address step keeps on the device for a guest (Ann) for the next steps. */
    private fun guestAddresses() {
        // Storing billing and shipping beforehand lets the address step continue without any
        // typing.
        ApiData.saveBilling(context, Billing(first_name = "Ann", last_name = "Lee", email = "ann@example.com", phone = "555-0100",
            country = "US", address_1 = "2 Pine Rd", city = "Springfield", state = "CA", postcode = "90001"))
        ApiData.saveShipping(context, Shipping(first_name = "Ann", last_name = "Lee", country = "US", address_1 = "2 Pine Rd",
            city = "Springfield", state = "CA", postcode = "90001"))
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Every step replaces the fragment in R.id.container, so this always gives the screen in
     * front.
     */
    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun open(fragment: Fragment) {
        // After showFragment, idling the main looper runs the transaction so screen() sees the new
        // fragment.
        activity.showFragment(fragment, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Posts {"order_id": id} to the server's order-details endpoint, reads the whole body as UTF-8
     * and parses it as a JSON object.
     */
    private fun storedOrder(id: Int) = JsonParser.parseString((URL("${server.baseUrl}/store/orders/details").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true
        outputStream.use { it.write("{\"order_id\":\"$id\"}".toByteArray()) }
        inputStream.readBytes().toString(Charsets.UTF_8)
    }).asJsonObject

    /** The Compose node showing [text] (or its nearest parent with a click or text action) in the screen's compose view [id]. */
    private fun composeNode(text: String, id: Int = R.id.ams_compose_view): SemanticsNode {
        // Flattens the semantics tree depth first, with each node before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val view = screen()!!.requireView().findViewById<View>(id) as ViewGroup
        // A ComposeView holds its compose root at child 0; other views are expected to wrap a
        // ComposeView at their own child 0.
        val root = ((if (view is ComposeView) view else view.getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest).semanticsOwner
        // Texts with several parts are joined with ", " before comparing, and first() throws when
        // no node shows the text, so this also checks that the text is on screen.
        var node: SemanticsNode? = all(root.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
        // Walks up to the nearest node that can be clicked or typed into; reaching the root
        // without one fails on !!.
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        return node
    }

    /** Taps the Compose node showing [text] in the screen's compose view [id]. */
    private fun tapCompose(text: String, id: Int = R.id.ams_compose_view) {
        // Calls the click action directly rather than sending a touch, then idles so any resulting
        // navigation completes.
        composeNode(text, id).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun loggedInAsJane() {
        // Fills the login form with the server's known customer credentials.
        val login = LoginFragment()
        open(login)
        login.requireView().findViewById<EditText>(R.id.et_email)!!.setText("jane@example.com")
        login.requireView().findViewById<EditText>(R.id.et_password)!!.setText("secret123")
        login.requireView().findViewById<View>(R.id.btn_login)!!.performClick()
        // Waits for both the stored profile and leaving the login screen, since either one can
        // come first.
        idleUntil { ApiData.getUserProfile(context) != null && screen() !is LoginFragment }
    }

    /** The cart tab, once the store has checked its lines. */
    private fun openCart(): CartFragment {
        // In the store's default bottom menu, the cart is child 3.
        activity.mBinding.bottomBar.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val cart = screen() as CartFragment
        idleUntil { cart.binding.progressBar.visibility == View.GONE }
        return cart
    }

    /** From the cart's Checkout through the preview, the address step (after [onAddress]) and the fields step (after [onFields]) to the shipping options. */
    private fun toShipping(cart: CartFragment, onAddress: () -> Unit = {}, onFields: (CheckoutFieldsFragment) -> Unit = {}): ShippingFragment {
        // Checkout opens the preview, which shows a progress bar until its data is loaded.
        cart.binding.btnCheckout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = screen() as CheckoutPreviewFragment
        idleUntil { preview.binding.progressBar.visibility == View.GONE }
        preview.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // onAddress runs on the address step before Continue is tapped, so a test can act on that
        // form.
        onAddress()
        tapCompose("Continue")
        val fields = screen() as CheckoutFieldsFragment
        onFields(fields)
        // onFields runs just before this button, so typed values go out with the fields step.
        fields.binding.amsButton.performClick()
        idleUntil { screen() is ShippingFragment }
        val shipping = screen() as ShippingFragment
        // The radio group gets one button per option that the store returns, so a count above zero
        // shows they have loaded.
        idleUntil { shipping.binding.rgStepOptions.childCount > 0 }
        return shipping
    }

    /** Picks the first shipping option and payment method, places the order and gives it as the store keeps it. */
    private fun placeOrder(shipping: ShippingFragment): JsonObject {
        (shipping.binding.rgStepOptions.getChildAt(0) as RadioButton).performClick()
        // With the first shipping option picked, continuing opens the payment methods; the status
        // screen's "order_id" argument then names the order to read back.
        shipping.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return storedOrder(payWithTheFirstMethod(activity).requireArguments().getInt("order_id"))
    }

    /**
     * Reads the login flag from the app's "CMS_SHARED_PREFERENCES" file; mode 0 is private mode.
     */
    private fun isLoggedIn() = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)

    @Test
    fun aProductAddedToTheCartChecksOutFromTheCartTabToAnOrderOnTheServer() {
        guestAddresses()
        // The product is fetched from the store and saved locally before its detail screen opens
        // with "product_id" 105.
        val mug = Gson().fromJson(URL("${server.baseUrl}/store/products/105").readText(), Value::class.java)
        ApiData.saveProduct(context, mug, mug.name.orEmpty())
        open(ProductDetailFragment().apply { arguments = Bundle().apply { putInt("product_id", 105) } })
        val product = screen() as ProductDetailFragment
        // An empty new-price label means the product has not yet been shown, so adding to the cart
        // waits for it.
        idleUntil { product.binding.tvNewPrice.text.isNotEmpty() }
        product.binding.btnAddCart.performClick()

        activity.mBinding.bottomBar.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val cart = screen() as CartFragment
        idleUntil { cart.binding.progressBar.visibility == View.GONE }
        cart.binding.btnCheckout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = screen() as CheckoutPreviewFragment
        // The 114 from the seeded lines plus the added product gives 123, so the product is priced
        // at 9.00.
        assertEquals("$123.00", preview.binding.tvStepSummary.text.toString())
        preview.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Since the guest's addresses are already stored, Continue on this form moves on to the
        // custom-fields step.
        assertTrue(screen() is AddressFormFragment)
        tapCompose("Continue")
        val fields = screen() as CheckoutFieldsFragment
        fields.binding.amsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val shipping = screen() as ShippingFragment
        // The test expects exactly two options for this address.
        idleUntil { shipping.binding.rgStepOptions.childCount == 2 }
        assertEquals("Flat rate: $5.00", (shipping.binding.rgStepOptions.getChildAt(0) as RadioButton).text.toString())
        (shipping.binding.rgStepOptions.getChildAt(0) as RadioButton).performClick()
        shipping.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val payment = screen() as PaymentMethodsFragment
        val methods = payment.binding.paymentMethodsComposeView.methodGroup
        idleUntil { methods.childCount == 2 }
        // Without a pick the button shakes and the screen stays
        payment.binding.btnCheckout.performClick()
        assertTrue(screen() is PaymentMethodsFragment)
        (methods.getChildAt(1) as RadioButton).performClick()
        payment.binding.btnCheckout.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val confirmation = screen() as PaymentConfirmationFragment
        assertEquals("Direct bank transfer", confirmation.binding.tvStepSummary.text.toString())
        confirmation.binding.btnStepContinue.performClick()
        idleUntil { screen() is OrderStatusFragment }
        val status = screen() as OrderStatusFragment
        idleUntil { status.binding.tvStepSummary.text.isNotEmpty() }
        assertEquals("pending", status.binding.tvStepTitle.text.toString())

        // On a freshly started server the order placed here is the first one, so it has id 1.
        val order = storedOrder(1)
        assertEquals("bacs", order["payment_method"].asString)
        assertEquals("Flat rate", order.getAsJsonArray("shipping_lines")[0].asJsonObject["method_title"].asString)
        // 123 for the three lines plus 5.00 flat-rate shipping gives 128.00.
        assertEquals("128.00", order["total"].asString)
        assertEquals(3, order.getAsJsonArray("line_items").size())
        assertEquals("Ann", order.getAsJsonObject("billing")["first_name"].asString)
        // The cart must be empty once the order exists, and returning to the dashboard must not
        // bring the lines back.
        assertTrue(ApiData.getCartProducts(context).isEmpty())
        // Continue shopping leaves the ordered lines out of the cart
        status.binding.btnStepContinue.performClick()
        idleUntil { screen() is DashboardFragment }
        assertTrue(ApiData.getCartProducts(context).isEmpty())
    }

    @Test
    fun orderStatusWithoutAnOrderCreatesTheFreeOrderWithThatStatus() {
        // With only an "order_status" argument and no order id, the screen creates the order
        // itself, with that status.
        open(OrderStatusFragment().apply { arguments = Bundle().apply { putString("order_status", "processing") } })
        val status = screen() as OrderStatusFragment
        idleUntil { status.binding.tvStepSummary.text.isNotEmpty() }
        assertEquals("processing", status.binding.tvStepTitle.text.toString())
        // As the only order on this server, it has id 1.
        assertEquals("processing", storedOrder(1)["status"].asString)
        assertTrue(ApiData.getCartProducts(context).isEmpty())

        status.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Continue must leave the status screen.
        assertTrue(screen() !is OrderStatusFragment)
    }

    @Test
    fun aGuestWhoSignsUpAtCheckoutIsRegisteredAndOrdersAsTheNewCustomer() {
        guestAddresses()
        // The address step must first offer a login link for returning customers; composeNode
        // fails unless that link is on screen, and creating the account happens before Continue.
        val shipping = toShipping(openCart(), onAddress = {
            composeNode("Returning customer? Log in")
            tapCompose("Create an account")
        })
        // Signing up logs the guest in and copies the stored shipping address into the new
        // profile.
        assertTrue(isLoggedIn())
        assertEquals("2 Pine Rd", ApiData.getUserProfile(context)!!.shipping!!.address_1)
        val order = placeOrder(shipping)
        // The test expects the store to give the new customer id 2, with the order carrying the
        // guest's billing email.
        assertEquals(2, order["customer_id"].asInt)
        assertEquals("ann@example.com", order.getAsJsonObject("billing")["email"].asString)
    }

    @Test
    fun janesShippingStepOffersTheStoresOptionsForHerAddress() {
        loggedInAsJane()
        val options = toShipping(openCart()).binding.rgStepOptions
        // Each option's label is its title and cost in the store's price format.
        assertEquals(listOf("Flat rate: $5.00", "Local pickup: $0.00"), (0 until options.childCount).map { (options.getChildAt(it) as RadioButton).text.toString() })
    }

    @Test
    fun theOrderNoteTypedOnTheFieldsStepIsOnTheOrder() {
        guestAddresses()
        // findViewById returns the first et_value in the fields container, so the note is typed
        // into the first field.
        val shipping = toShipping(openCart(), onFields = { it.binding.llContainer.findViewById<EditText>(R.id.et_value)!!.setText("Leave it at the door") })
        assertEquals("Leave it at the door", placeOrder(shipping)["customer_note"].asString)
    }

    @Test
    fun redeemedPointsLowerTheCartAndTheOrderTotal() {
        loggedInAsJane()
        // Tab 2 opens the profile screen, from which the rewards screen is reached.
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        tapCompose("Rewards", R.id.compose_view)
        val rewards = screen() as RewardsFragment
        idleUntil { rewards.rewardsData != null }
        // Sets 200 in the points field through its SetText action, then taps Redeem in the same
        // compose view.
        composeNode("Points to redeem", R.id.custom_rewards_button).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("200"))
        tapCompose("Redeem", R.id.custom_rewards_button)
        idleUntil { screen() !is RewardsFragment }

        val cart = openCart()
        // Redeeming 200 points takes 2.00 off, so the cart shows 114 − 2 = 112.
        assertEquals("Points discount: -$2.00", cart.binding.tvPointsDiscount.text.toString())
        assertEquals("$112.00", cart.binding.labelTen.text.toString())
        val order = placeOrder(toShipping(cart))
        // The order keeps the 2.00 as a discount, and 112 plus 5.00 flat-rate shipping gives a
        // total of 117.00.
        assertEquals("2.00", order["discount_total"].asString)
        assertEquals("117.00", order["total"].asString)
    }
}
