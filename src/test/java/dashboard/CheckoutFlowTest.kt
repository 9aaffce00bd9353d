package dashboard

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
        for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
        listOf(102 to 1, 103 to 2).forEach { (id, quantity) ->
            ApiData.addCartItem(context, CartProductItem().apply { this.id = id; price = "0"; this.quantity = quantity.toString(); originalProduct = Value(id = id) })
        }
        // What the address step keeps for the next steps
        ApiData.saveBilling(context, Billing(first_name = "Ann", last_name = "Lee", email = "ann@example.com", phone = "555-0100",
            country = "US", address_1 = "2 Pine Rd", city = "Springfield", state = "CA", postcode = "90001"))
        ApiData.saveShipping(context, Shipping(first_name = "Ann", last_name = "Lee", country = "US", address_1 = "2 Pine Rd",
            city = "Springfield", state = "CA", postcode = "90001"))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop()
    }

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun open(fragment: Fragment) {
        activity.showFragment(fragment, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storedOrder(id: Int) = JsonParser.parseString((URL("${server.baseUrl}/store/orders/details").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true
        outputStream.use { it.write("{\"order_id\":\"$id\"}".toByteArray()) }
        inputStream.readBytes().toString(Charsets.UTF_8)
    }).asJsonObject

    /** Taps the Compose node showing [text] (or its nearest clickable parent) in the screen's compose view. */
    private fun tapCompose(text: String) {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val root = (screen()!!.requireView().findViewById<ComposeView>(R.id.ams_compose_view)!!.getChildAt(0) as RootForTest).semanticsOwner
        var node: SemanticsNode? = all(root.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aProductAddedToTheCartChecksOutFromTheCartTabToAnOrderOnTheServer() {
        val mug = Gson().fromJson(URL("${server.baseUrl}/store/products/105").readText(), Value::class.java)
        ApiData.saveProduct(context, mug, mug.name.orEmpty())
        open(ProductDetailFragment().apply { arguments = Bundle().apply { putInt("product_id", 105) } })
        val product = screen() as ProductDetailFragment
        idleUntil { product.binding.labelFour.text.isNotEmpty() }
        product.binding.btnAddCart.performClick()

        activity.mBinding.bottomBar.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val cart = screen() as CartFragment
        idleUntil { cart.binding.progressBar.visibility == View.GONE }
        cart.binding.btnCheckout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = screen() as CheckoutPreviewFragment
        assertEquals("$123.00", preview.binding.tvStepSummary.text.toString())
        preview.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is AddressFormFragment)
        tapCompose("Continue")
        val fields = screen() as CheckoutFieldsFragment
        fields.binding.amsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val shipping = screen() as ShippingFragment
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

        val order = storedOrder(1)
        assertEquals("bacs", order["payment_method"].asString)
        assertEquals("Flat rate", order.getAsJsonArray("shipping_lines")[0].asJsonObject["method_title"].asString)
        assertEquals("128.00", order["total"].asString)
        assertEquals(3, order.getAsJsonArray("line_items").size())
        assertEquals("Ann", order.getAsJsonObject("billing")["first_name"].asString)
        assertTrue(ApiData.getCartProducts(context).isEmpty())
        // Continue shopping leaves the ordered lines out of the cart
        status.binding.btnStepContinue.performClick()
        idleUntil { screen() is DashboardFragment }
        assertTrue(ApiData.getCartProducts(context).isEmpty())
    }

    @Test
    fun orderStatusWithoutAnOrderCreatesTheFreeOrderWithThatStatus() {
        open(OrderStatusFragment().apply { arguments = Bundle().apply { putString("order_status", "processing") } })
        val status = screen() as OrderStatusFragment
        idleUntil { status.binding.tvStepSummary.text.isNotEmpty() }
        assertEquals("processing", status.binding.tvStepTitle.text.toString())
        assertEquals("processing", storedOrder(1)["status"].asString)
        assertTrue(ApiData.getCartProducts(context).isEmpty())

        status.binding.btnStepContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() !is OrderStatusFragment)
    }
}
