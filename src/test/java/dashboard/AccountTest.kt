/*
 * End-to-end tests of the account area in HomeActivity against a local StoreServer. They cover
 * login, profile editing, password change, the wishlist, orders and paying, account deletion,
 * logout, and the forgot-password and Facebook paths. Setup stores the server's default and
 * settings data in ApiData before the activity starts, and teardown stops the server and clears
 * the Room tables, so each test begins logged out. Classic screens are driven by view ids and
 * performClick, while the Compose account menu is read and tapped through its semantics tree.
 * Server results are awaited with idleUntil, and in-app navigation with a main-looper idle.
 */
package dashboard

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.ui.activities.AuthActivity
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import base.FacebookProfileHandler
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import org.json.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonParser
import dialogs.ConfirmBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StoreServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is replaced in ordersRowListsHerOrdersAndOpensOne by a server started from edited store
     * data on the same port.
     */
    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        server = StoreServer.start()
        // The data is parsed from the server's own endpoints, so the app and the server share one
        // set of defaults.
        val data = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        ApiData.instance!!.saveDefaultData(context, data)
        ApiData.instance!!.saveSettingsData(context, Gson().fromJson(URL("${server.baseUrl}/api/settings").readText(), SettingsData::class.java))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop()
        // Clearing runs off the main thread and is joined, so the next test sees empty tables.
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
    }

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Shows the fragment through the activity and drains the looper so that its view exists before
     * the caller reads it. The fragment is returned with its own type so calls can be chained.
     */
    private fun <F : Fragment> open(fragment: F): F {
        activity.showFragment(fragment, true)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * Throws if the fragment's view is not created yet or has no EditText with that id.
     */
    private fun type(fragment: Fragment, id: Int, text: String) = fragment.requireView().findViewById<EditText>(id)!!.setText(text)

    /**
     * Fills both fields and clicks login without waiting, so each caller decides what to wait for.
     */
    private fun submit(login: LoginFragment, email: String, password: String) {
        type(login, R.id.et_email, email)
        type(login, R.id.et_password, password)
        login.requireView().findViewById<View>(R.id.btn_login)!!.performClick()
    }

    /**
     * Waits for two things: a stored profile, and a screen other than login.
     */
    private fun loggedInAsJane() {
        submit(open(LoginFragment()), "jane@example.com", "secret123")
        idleUntil { ApiData.instance!!.getUserProfile(context) != null && screen() !is LoginFragment }
    }

    private fun click(fragment: Fragment, id: Int) = fragment.requireView().findViewById<View>(id)!!.performClick()

    /** The texts of the account screen's menu (Compose), and a tap on the row showing [text]. */
    private fun accountTexts(): List<String> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    /**
     * The ComposeView's first child is its RootForTest. Its unmerged tree is flattened
     * depth-first, each parent before its children.
     */
    private fun nodes(node: SemanticsNode = (screen()!!.requireView().findViewById<View>(R.id.compose_view) as ViewGroup)
        .let { it.getChildAt(0) as RootForTest }.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * The first node whose text matches exactly is taken, and the loop climbs to its nearest
     * clickable ancestor. first throws when no node shows the text.
     */
    private fun tapRow(text: String) {
        var node: SemanticsNode? = nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the login flag straight from the preferences file; the flag is false when absent.
     */
    private fun isLoggedIn() = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)

    @Test
    fun logInSavesTheLoginAndProfileAndAWrongPasswordShowsTheError() {
        val login = open(LoginFragment())
        submit(login, "jane@example.com", "wrong")
        idleUntil { ShadowToast.getTextOfLatestToast() == "The email or the password is not correct." }
        // A wrong password must leave the flag unset and keep the same LoginFragment instance on
        // screen.
        assertFalse(isLoggedIn())
        assertTrue(screen() === login)

        submit(login, "jane@example.com", "secret123")
        idleUntil { screen() !is LoginFragment }
        assertTrue(isLoggedIn())
        // The token, name and wishlist below are the server's fixture values for this user;
        // wishlist entries are product id strings.
        assertEquals("jane-token-1", ApiData.instance!!.getLoginData(context)!!.access_token)
        assertEquals("Jane", ApiData.instance!!.getUserProfile(context)!!.first_name)
        assertEquals(listOf("103"), ApiData.instance!!.getWishListModels(context))
    }

    @Test
    fun editProfileSavesTheNewNames() {
        loggedInAsJane()
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        // The row that shows the full name opens the profile editor.
        tapRow("Jane Doe")
        val edit = screen() as EditProfileFragment
        assertEquals("jane@example.com", edit.requireView().findViewById<EditText>(R.id.et_email)!!.text.toString())
        type(edit, R.id.et_last_name, "")
        click(edit, R.id.btn_save)
        // An empty last name is rejected with a toast before anything is sent, so no wait is
        // needed.
        assertEquals("Please enter your last name", ShadowToast.getTextOfLatestToast())
        type(edit, R.id.et_first_name, "Janet")
        type(edit, R.id.et_last_name, "Roe")
        click(edit, R.id.btn_save)
        idleUntil { screen() !is EditProfileFragment }
        assertEquals("Janet Roe", ApiData.instance!!.getUserProfile(context)!!.let { "${it.first_name} ${it.last_name}" })
    }

    @Test
    fun changedPasswordIsTheOneThatLogsIn() {
        loggedInAsJane()
        val change = open(ChangePasswordFragment())
        type(change, R.id.et_old_password, "secret123")
        type(change, R.id.et_new_password, "newpass1")
        type(change, R.id.et_confirm_password, "newpass2")
        click(change, R.id.btn_save)
        // A mismatched confirmation is caught locally, before any request is made.
        assertEquals("The new passwords do not match", ShadowToast.getTextOfLatestToast())
        type(change, R.id.et_confirm_password, "newpass1")
        click(change, R.id.btn_save)
        idleUntil { screen() !is ChangePasswordFragment }

        // The old password now fails and the new one logs in, which shows the server stored the
        // change.
        val login = open(LoginFragment())
        submit(login, "jane@example.com", "secret123")
        idleUntil { ShadowToast.getTextOfLatestToast() == "The email or the password is not correct." }
        submit(login, "jane@example.com", "newpass1")
        idleUntil { screen() !is LoginFragment }
    }

    @Test
    fun wishlistScreenListsTheProfilesWishlist() {
        loggedInAsJane()
        val wishlist = open(WishlistFragment())
        val list = wishlist.requireView().findViewById<RecyclerView>(R.id.rv_wishlist)!!
        idleUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        // RecyclerView only creates holders once it is laid out. A measure spec of 0 is
        // UNSPECIFIED with size 0, and the 800 by 800 layout then gives position 0 a holder.
        list.layout(0, 0, 800, 800)
        assertEquals("Leather Wallet", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_name)!!.text)
    }

    @Test
    fun deleteAccountRemovesItAndTheSavedLogin() {
        loggedInAsJane()
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        tapRow("Delete account")
        // single() requires exactly one confirm sheet to be showing. button1 is Android's standard
        // id for a positive button.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmBottomSheet>().single()
        sheet.requireDialog().findViewById<View>(android.R.id.button1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the sheet leads to DeleteAccountFragment, where btn_delete sends the
        // deletion.
        click(screen() as DeleteAccountFragment, R.id.btn_delete)
        idleUntil { screen() !is DeleteAccountFragment }
        assertFalse(isLoggedIn())
        assertEquals(null, ApiData.instance!!.getLoginData(context))
        val login = open(LoginFragment())
        submit(login, "jane@example.com", "secret123")
        // After deletion, the same credentials no longer log in.
        idleUntil { ShadowToast.getTextOfLatestToast() == "The email or the password is not correct." }
    }

    @Test
    fun accountTabShowsRowsByLoginStateAndLogoutClearsTheLogin() {
        // Nobody has logged in yet, so the tab shows the guest rows.
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        val guest = accountTexts()
        assertTrue(guest.containsAll(listOf("Guest", "Login / Sign up", "Settings")))
        assertFalse(guest.any { it in listOf("Orders", "Logout", "Change password") })

        tapRow("Login / Sign up")
        val login = screen() as LoginFragment
        submit(login, "jane@example.com", "secret123")
        idleUntil { screen() is ProfileFragment2 && "Jane Doe" in accountTexts() }
        // Once logged in, the menu gains the user's rows, including the points balance shown as
        // text.
        assertTrue(accountTexts().containsAll(listOf("jane@example.com", "Rewards", "500 pts", "Wishlist", "Orders",
            "Address", "Change password", "Settings", "Logout", "Delete account")))

        tapRow("Logout")
        idleUntil { "Guest" in accountTexts() }
        assertFalse(isLoggedIn())
        assertEquals(null, ApiData.instance!!.getLoginData(context))
        // Logout must clear both the login and the cached profile, not only the flag.
        assertEquals(null, ApiData.instance!!.getUserProfile(context))
    }

    /** Creates an order of hers on the store from [body] (JSON), then opens it as she would: account, Orders, its row. */
    private fun openHerOrder(body: String): OrderDetailsFragment {
        // The order is created directly on the server with the user's bearer token before login,
        // so the orders list already holds it when opened.
        thread {
            (URL("${server.baseUrl}/store/orders").openConnection() as HttpURLConnection).run {
                requestMethod = "POST"; doOutput = true
                setRequestProperty("Authorization", "Bearer jane-token-1")
                outputStream.write(body.toByteArray())
                assertEquals(200, responseCode)
            }
        }.join()
        loggedInAsJane()
        activity.selectBottomTab(2)
        idleUntil { screen() is ProfileFragment2 }
        tapRow("Orders")
        val list = (screen() as MyOrdersFragment).requireView().findViewById<RecyclerView>(R.id.rv_orders)!!
        idleUntil { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 800, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // #1 shows this is the store's first order.
        assertEquals("#1", row.findViewById<TextView>(R.id.tv_order_number)!!.text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen() as OrderDetailsFragment
    }

    @Test
    fun ordersRowListsHerOrdersAndOpensOne() {
        // A store that sends its currency symbol HTML-encoded
        val port = URL(server.baseUrl).port
        server.stop()
        server = StoreServer.start(File.createTempFile("store", ".json").apply {
            // The temporary copy replaces the plain currency symbol with its HTML entity. The
            // amounts below expect a plain $, so the entity must be decoded before display.
            writeText(File("stubs/server/store.json").readText().replace("\"currency_symbol\": \"$\"", "\"currency_symbol\": \"&#36;\""))
        }, port)
        val details = openHerOrder("""{"line_items":[{"product_id":103,"quantity":2}],"coupon_lines":[{"code":"SAVE10"}]}""")
        assertEquals("#1", details.binding.tvOrderIdNumber.text.toString())
        // Two units of product 103 make 50.00, SAVE10 takes 10%, which is 5.00, and the total is
        // 45.00.
        assertEquals(listOf("$50.00", "$5.00", "$45.00"), listOf(details.binding.tvSubtotalAmount, details.binding.tvDiscountAmount,
            details.binding.tvTotalAmount).map { it.text.toString() })
        // The billing text must not contain a literal "null" when the order has no billing. The
        // text itself serves as the failure message.
        assertFalse(details.binding.tvBillingDetailsText.text.toString(), "null" in details.binding.tvBillingDetailsText.text)
        // The order's status is pending, so the Pay button is shown.
        assertEquals(View.VISIBLE, details.binding.btnPay.visibility)
    }

    @Test
    fun forgotPasswordOpensInTheAuthActivityAndBackReturnsToTheLogin() {
        // AuthActivity is a separate activity whose container starts on LoginFragment.
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val shown = { auth.supportFragmentManager.findFragmentById(R.id.container) }
        click(shown() as LoginFragment, R.id.tv_forgot_password)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is ForgotPasswordFragment)
        // Back pops forgot-password off the stack and returns to a LoginFragment.
        auth.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is LoginFragment)
    }

    @Test
    fun facebookButtonStartsFacebooksLogin() {
        // Facebook's servers are not here: the SDK's own calls go to a name on this machine
        FacebookSdk.setFacebookDomain("localhost")
        val login = open(LoginFragment())
        // Searches the view tree depth-first for the TextView with the button's label, since the
        // test does not reach it by id.
        fun button(v: View): View? = if (v is TextView && v.text.toString() == "Continue with Facebook") v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it)) } else null
        button(login.requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click must start FacebookActivity for a result; Robolectric records the intent
        // instead of launching the activity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
        // Facebook's profile of a user who kept the email back: the store is asked, and its answer shown
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "42", null, null, null, null, null, null, null)
        // Gives the handler a profile with a name and an id but no email field, plus a null
        // response.
        FacebookProfileHandler(LoginResult(token, null, setOf(), setOf()), activity).onCompleted(JSONObject("""{"name": "Sam Lee", "id": "42"}"""), null)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Please provide a valid email address." }
    }

    @Test
    fun theShippingCardShowsTheOrdersShippingAddress() {
        val details = openHerOrder("""{"line_items":[{"product_id":103,"quantity":1}],
            "billing":{"first_name":"Jane","last_name":"Doe","company":"Acme","phone":"555-0100","address_1":"1 Main St","city":"Springfield","state":"CA","country":"US","postcode":"90001"},
            "shipping":{"first_name":"Sam","last_name":"Roe","address_1":"5 Elm St","city":"Oakland","state":"CA","country":"US","postcode":"94601"}}""")
        // The recipient's name is on its own line, then the address parts joined by spaces; the
        // billing address must not appear.
        assertEquals("Sam Roe\n5 Elm St Oakland CA US 94601", details.binding.tvShippingDetailsText.text.toString())
    }

    @Test
    fun payOnAPendingOrderPaysThatOrderAndLeavesTheCart() {
        // A separate cart item, id 105, that must still be in the cart after the order is paid.
        ApiData.instance!!.addCartItem(context, CartProductItem().apply { id = 105; price = "9.00"; quantity = "1"; originalProduct = Value(id = 105) })
        val details = openHerOrder("""{"line_items":[{"product_id":103,"quantity":2}]}""")
        details.binding.btnPay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val status = payWithTheFirstMethod(activity)
        // The status screen's title shows the order's state after paying.
        assertEquals("pending", status.binding.tvStepTitle.text.toString())
        // The order_id argument of 1 ties the status screen to the existing order.
        assertEquals(1, status.requireArguments().getInt("order_id"))
        val orders = URL("${server.baseUrl}/store/orders").openConnection().apply { setRequestProperty("Authorization", "Bearer jane-token-1") }
        // The store still lists exactly one order, so paying did not create a new order from the
        // cart.
        assertEquals(1, JsonParser.parseString(orders.getInputStream().readBytes().toString(Charsets.UTF_8)).asJsonArray.size())
        assertEquals(listOf(105), ApiData.instance!!.getCartProducts(context).map { it.id })
    }
}
