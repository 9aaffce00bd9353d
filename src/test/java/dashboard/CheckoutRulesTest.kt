/*
 * Tests the rules of the custom checkout-fields step, plus the retry path when default data cannot
 * load at startup. openFields writes the store's field definitions, with an optional extra field,
 * into the app's shared preferences and then opens the fields screen, so each test controls which
 * fields appear. The routing test sets the cart view model shared by the activity before tapping
 * Continue and checks which screen comes next. The retry test starts the app with the server
 * stopped, then restarts it and checks that the reload reaches home with the new server's data.
 */
package dashboard

import android.content.Context
import android.os.Looper
import android.text.InputType
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.cdm.netapp.android.ui.activities.MainActivity
import app.idleUntil
import app.viewmodel.CartSummaryViewModel
import com.google.android.material.textfield.TextInputEditText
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
import org.robolectric.shadows.ShadowToast
import server.StoreServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer

    @Before
    fun start() {
        server = StoreServer.start()
    }

    @After
    fun stop() {
        server.stop()
        // The retry test sets this property to point the app at a server URL; clearing it keeps
        // that URL out of later tests in the same JVM.
        System.clearProperty("netapp.baseUrl")
    }

    /** Opens the custom-fields step with the store's field definitions plus an extra additional field (JSON). */
    private fun openFields(activity: HomeActivity, extra: String? = null): CheckoutFieldsFragment {
        val fields = JsonParser.parseString(URL("${server.baseUrl}/store/checkout-fields").readText()).asJsonObject
        // The extra definition is added to the end of "checkout_additional_fields", so it becomes
        // the last row in the container.
        extra?.let { fields.getAsJsonArray("checkout_additional_fields").add(JsonParser.parseString(it)) }
        // commit() writes synchronously, so the definitions are stored before the fragment reads
        // them.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("checkout_fields_data", fields.toString()).commit()
        activity.showFragment(CheckoutFieldsFragment(), true)
        shadowOf(Looper.getMainLooper()).idle()
        return screen(activity) as CheckoutFieldsFragment
    }

    private fun screen(activity: HomeActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun launch(): HomeActivity {
        // Default data must be saved before HomeActivity is built.
        ApiData.saveDefaultData(context, Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java))
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @Test
    fun continueRoutesByTotalAndPaymentFlag() {
        val activity = launch()
        // This view model belongs to the activity, so the values set below are the ones the fields
        // screen sees when its Continue is tapped.
        val cart = ViewModelProvider(activity)[CartSummaryViewModel::class.java]
        // (payment flag, cart total) -> the next step
        for ((case, next) in listOf(Pair(true, 0f) to OrderStatusFragment::class, Pair(true, 12f) to PaymentMethodsFragment::class,
            Pair(false, 12f) to ShippingFragment::class)) {
            // A fresh fields screen is opened for each case, since every Continue navigates away.
            val fields = openFields(activity)
            cart.cartEmpty.value = case.first
            cart.cartTotal.value = case.second
            fields.binding.amsButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // With the flag set, a total of 0 goes straight to the order status screen and 12 goes
            // to payment; without the flag it goes to shipping.
            assertEquals(next, screen(activity)!!::class)
        }
    }

    @Test
    fun aRequiredFieldLeftEmptyStopsContinueAndTheAnswerIsSaved() {
        val activity = launch()
        val fields = openFields(activity, """{"field_name": "gift_note", "label": "Gift note", "type": "text", "required": true, "isEnabled": true, "isDefaultField": false}""")
        fields.binding.amsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Continue is refused while the required field is empty, and a toast names the field by
        // its label.
        assertEquals("Gift note is required", ShadowToast.getTextOfLatestToast())
        assertTrue(screen(activity) is CheckoutFieldsFragment)

        val container = fields.binding.llContainer
        // The added field is the last child, so its input is typed into.
        container.getChildAt(container.childCount - 1).findViewById<TextInputEditText>(R.id.et_value)!!.setText("Wrap it")
        fields.binding.amsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen(activity) !is CheckoutFieldsFragment)
        // The test expects only the one answered additional field to be saved, as a name and value
        // pair.
        assertEquals(listOf("gift_note" to "Wrap it"), ApiData.getCheckoutFields(context).map { it.name to it.value })

        // A password field takes text, hidden
        val pin = openFields(activity, """{"field_name": "pin", "label": "PIN", "type": "password", "isEnabled": true, "isDefaultField": false}""").binding.llContainer
        // Password fields combine the text class with the password variation flag.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            pin.getChildAt(pin.childCount - 1).findViewById<TextInputEditText>(R.id.et_value)!!.inputType)
    }

    @Test
    fun retryOnTheDefaultDataErrorScreenReloadsAndGoesHome() {
        val url = server.baseUrl
        server.stop()
        // With the server stopped and the property pointing at its URL, loading default data
        // fails, so the error screen is shown.
        System.setProperty("netapp.baseUrl", url)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.findFragmentById(R.id.container) is DefaultDataFragment }

        // The restarted server may have a different base URL; the final assertion checks that the
        // reload took its data.
        server = StoreServer.start()
        (main.supportFragmentManager.findFragmentById(R.id.container) as DefaultDataFragment).binding.btnRetry.performClick()
        // The retry also writes to support (a mailto intent) before home opens
        var home = false
        // Each poll drains every activity started so far, since other intents can come before
        // HomeActivity; once seen, the flag stays true.
        idleUntil {
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { home = home || it.component?.className == HomeActivity::class.java.name }
            home
        }
        assertTrue(ApiData.getDefaultData(context).api_version_info!!.api_ams_wc_get_products!!.apiUrl!!.startsWith(server.baseUrl))
    }
}
