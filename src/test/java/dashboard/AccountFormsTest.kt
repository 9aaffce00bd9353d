/*
 * Drives the address forms and the rewards screen inside HomeActivity through their Compose
 * semantics, with a local StoreServer as the back end. Each test starts the server, stores its
 * default and settings data in ApiData, and only then builds the activity; teardown stops the
 * server and wipes the Room database. The helpers walk a screen's semantics tree: nodes flattens
 * it, near climbs from a text to the first actionable ancestor, and tap and fill invoke OnClick or
 * SetText and then drain the main looper so the UI settles before the next step.
 */
package dashboard

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.activity.viewModels
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.idleUntil
import app.viewmodel.CartSummaryViewModel
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.ui.activities.HomeActivity
import com.google.gson.Gson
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
import kotlin.concurrent.thread

/** The address forms and the rewards screen, opened as the app opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountFormsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is lateinit because start creates a fresh server for each test, and the rewards test
     * replaces it partway through on the same port.
     */
    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        server = StoreServer.start()
        // The data is stored before the activity is built so that the activity finds it cached
        // when it starts. readText blocks the test thread until the server answers.
        ApiData.instance!!.saveDefaultData(context, Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java))
        ApiData.instance!!.saveSettingsData(context, Gson().fromJson(URL("${server.baseUrl}/api/settings").readText(), SettingsData::class.java))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop()
        // Room's clearAllTables refuses to run on the main thread, so it runs on a worker thread
        // that is joined before the next test.
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
    }

    /**
     * Runs every task queued on Robolectric's paused main looper. Fragment transactions and
     * Compose recomposition only happen when this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Logs in through the real LoginFragment. It then waits until the profile is stored and the
     * login screen has gone, so callers start from a logged-in state.
     */
    private fun loggedInAsJane() {
        val login = LoginFragment()
        activity.showFragment(login, true)
        idle()
        login.requireView().findViewById<EditText>(R.id.et_email)!!.setText("jane@example.com")
        login.requireView().findViewById<EditText>(R.id.et_password)!!.setText("secret123")
        login.requireView().findViewById<View>(R.id.btn_login)!!.performClick()
        idleUntil { ApiData.instance!!.getUserProfile(context) != null && screen() !is LoginFragment }
    }

    /**
     * Takes the view with [id] if it is a ComposeView, otherwise that view's first child. The
     * ComposeView's first child is the RootForTest. The unmerged semantics tree is then flattened
     * depth-first, each parent before its children.
     */
    private fun nodes(id: Int, node: SemanticsNode = (screen()!!.requireView().findViewById<View>(id) as ViewGroup)
        .let { (if (it is ComposeView) it else it.getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest }.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { nodes(id, it) }

    /**
     * A node's Text property can hold several strings, and joinToString joins them with ", ", so
     * matches compare against the whole joined text.
     */
    private fun texts(id: Int = R.id.ams_compose_view) = nodes(id).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    /** The nearest node at or above the [index]th one showing [text] that has [SemanticsActions.OnClick] or SetText. */
    private fun near(text: String, index: Int = 0, id: Int = R.id.ams_compose_view): SemanticsNode {
        // The index lookup throws when fewer than index + 1 nodes show the text. The loop fails on
        // the non-null assertion if no ancestor carries either action.
        var node: SemanticsNode? = nodes(id).filter { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }[index]
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        return node
    }

    private fun tap(text: String, index: Int = 0, id: Int = R.id.ams_compose_view) {
        // The indexed get throws if the node found has SetText but no OnClick. The idle afterwards
        // lets the click's effects run.
        near(text, index, id).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun fill(vararg fields: Pair<String, String>) {
        // All fields are set before a single idle, so recomposition runs once, at the end.
        for ((label, value) in fields) near(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    @Test
    fun billingAndShippingEditsFromTheAccountGoToHerProfile() {
        val crashes = mutableListOf<Throwable>()
        // Any uncaught exception on this thread is recorded in crashes instead of ending the
        // thread, and the test finishes by requiring the list to be empty.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        loggedInAsJane()
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        // The account menu lives in compose_view rather than the default ams_compose_view, which
        // is why the id is given here.
        tap("Address", id = R.id.compose_view)
        idleUntil { screen() is AddressFormFragment && texts().any { "Springfield" in it } }

        // On the address screen, the first Edit opens billing and the second, at index 1, opens
        // shipping.
        tap("Edit", 0)
        assertTrue(screen() is BillingDetailsFragment)
        fill("Street address" to "9 Oak Ave", "City" to "Shelbyville")
        tap("Save")
        idleUntil { screen() is AddressFormFragment && ApiData.instance!!.getUserProfile(context)!!.billing!!.city == "Shelbyville" }
        // Only billing was edited, so the shipping city still holds the server profile's value.
        assertEquals("Springfield", ApiData.instance!!.getUserProfile(context)!!.shipping!!.city)

        tap("Edit", 1)
        assertTrue(screen() is ShippingDetailsFragment)
        fill("City" to "Ogdenville")
        tap("Save")
        idleUntil { screen() is AddressFormFragment && texts().any { "Ogdenville" in it } }
        // Both edits must persist together: billing keeps the new street and shipping keeps the
        // new city.
        ApiData.instance!!.getUserProfile(context)!!.run { assertEquals("9 Oak Ave" to "Ogdenville", billing!!.address_1 to shipping!!.city) }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun redeemFromTheAccountChecksThePointsAndHandsTheDiscountToTheCart() {
        loggedInAsJane()
        // Two units of item 103 give the cart a total for the discount to reduce.
        ApiData.instance!!.addCartItem(context, CartProductItem().apply { id = 103; quantity = "2" })
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        tap("Rewards", id = R.id.compose_view)
        val rewards = screen() as RewardsFragment
        idleUntil { rewards.rewardsData != null }
        // Types the points into the field inside custom_rewards_button and taps Redeem there. It
        // does not wait, so the caller checks the resulting toast or navigation.
        fun redeem(points: String) {
            near("Points to redeem", id = R.id.custom_rewards_button).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(points))
            idle()
            tap("Redeem", id = R.id.custom_rewards_button)
        }
        // Each entry and its message: her balance is 500 points, the store's cart discount is $1 to $5 (100 points to $1)
        for ((entry, message) in listOf("abc" to "Please enter digits", "" to "Please enter your reward points", "0" to "Please enter your reward points",
            "50" to "You haven't met the minimum points to redeem", "600" to "You can't enter more than 500.0", "99999999999" to "Please enter a smaller number")) {
            redeem(entry)
            // The entry is used as the assertion message, so a failure names its input.
            // 99999999999 is larger than Int's maximum of 2147483647, so it gets its own message.
            // 50 is below 100 points, the $1 minimum, and 600 is above the 500 balance.
            assertEquals(entry, message, ShadowToast.getTextOfLatestToast())
        }
        // The store doesn't answer, then it does: the second try redeems and goes back once
        val port = URL(server.baseUrl).port
        server.stop()
        // The toast log is reset so that the count below only sees the failed attempt's toast.
        ShadowToast.reset()
        redeem("200")
        // A single toast means the failed request was reported while the rewards screen stayed
        // open.
        idleUntil { ShadowToast.shownToastCount() == 1 }
        server = StoreServer.start(port = port)
        redeem("200")
        idleUntil { screen() !is RewardsFragment }
        assertTrue(screen() is ProfileFragment2)
        // 200 points at 100 points per dollar give 2.0. The value is held in the activity's
        // CartSummaryViewModel for the cart to use.
        assertEquals("2.0", activity.viewModels<CartSummaryViewModel>().value.redeemedDiscount.value)
    }

    @Test
    fun guestCheckoutAddressKeepsItOnTheDeviceAndContinueNamesTheFirstMissingField() {
        // A theme without checkout settings
        val data = ApiData.getDefaultData(context)
        // Only checkout_settings is nulled; copy keeps every other field of the saved default
        // data.
        ApiData.saveDefaultData(context, data.copy(theme = data.theme!!.copy(app_settings = data.theme.app_settings!!.copy(checkout_settings = null))))
        // from_cart_screen opens the form as it is reached from the cart, where Continue leads on
        // to checkout.
        activity.showFragment(AddressFormFragment().apply { arguments = bundleOf("from_cart_screen" to true) }, true)
        idle()
        tap("Edit", 0)
        fill("First name" to "Sam", "Last name" to "Lee", "Email" to "sam@example.com", "Country" to "US",
            "Street address" to "2 Pine Rd", "City" to "Springfield", "State" to "CA", "Postcode" to "90001")
        tap("Save")
        idleUntil { screen() is AddressFormFragment }
        // Nobody is logged in, so the saved address is read back from the device's local billing
        // storage.
        assertEquals("2 Pine Rd", ApiData.instance!!.loadLocalBilling(context)!!.address_1)

        tap("Continue")
        // Phone was left out of the fill above, so Continue stops and names that field.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast())
        tap("Edit", 0)
        fill("Phone" to "555-0199")
        tap("Save")
        idleUntil { screen() is AddressFormFragment }
        tap("Continue")
        // Once every field is filled, Continue moves on to the checkout fields screen.
        assertEquals("CheckoutFieldsFragment", screen()!!.javaClass.simpleName)
    }
}
