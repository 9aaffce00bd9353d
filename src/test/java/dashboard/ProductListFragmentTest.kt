/*
 * Tests the product list and the screens that lead to it, under Robolectric, against a StoreServer
 * started for each test. The covered paths are the categories tab, a menu entry, search, the
 * filter dialog, a card's cart stepper, saved sort order and wishlist calls. start() fetches and
 * saves the server's default data, then keeps it in data so openList can build request URLs from
 * its API entries. Views are found by exact text with row, and Compose nodes by text with node.
 * ids reads the loaded page snapshot. Cart, settings, sort option and wishlist are persisted in
 * ApiData, so a test that needs a known state sets it first.
 */
package dashboard

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapters.SearchResultsAdapter
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import app.ui.product.ProductCardItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar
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
import org.robolectric.shadows.ShadowDialog
import server.StoreServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProductListFragmentTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity
    /**
     * Kept after start() so openList can read the search and filter API URLs.
     */
    private lateinit var data: DefaultData

    @Before
    fun start() {
        server = StoreServer.start()
        data = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        ApiData.saveDefaultData(context, data)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Read on every call, because taps and back presses replace the container's fragment.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** Opens the list as the category screen does (no order: the saved sort) and waits for its first page. */
    private fun openList(query: String): ProductListFragment {
        // product_url is the search-products URL with query appended. An empty query lists the
        // whole catalog, and "?search=wallet" narrows it. Both !! calls throw if the default data
        // lacks these API entries.
        val list = ProductListFragment().apply {
            arguments = Bundle().apply {
                putString("productListTitle", "Shop")
                putString("product_url", data.api_version_info!!.api_ams_wc_get_search_products!!.apiUrl + query)
                putString("filter_url", data.api_version_info!!.api_ams_wc_get_product_attributes_and_terms!!.apiUrl)
            }
        }
        activity.showFragment(list, true)
        // products is null until the screen creates it. A count above zero means the first page
        // has arrived.
        idleUntil { (list.products?.itemCount ?: 0) > 0 }
        return list
    }

    /**
     * The loaded items of the paging snapshot, in list order.
     */
    private fun ids(list: ProductListFragment) = list.products!!.itemSnapshotList.items.map { it.id }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly. It starts
     * at the current screen's view, so views outside the container are not searched. It gives null
     * when the screen has no view.
     */
    private fun row(text: String, view: View? = screen()?.view): View? = when {
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { row(text, view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun categoriesTabAndMenuEntryListACategorysProductsAndOpenOne() {
        // Tab index 1 is the one whose screen lists the Clothing category, headed "Shop".
        activity.selectBottomTab(1)
        idleUntil { row("Clothing") != null }
        // Headed by the tab's name
        assertTrue(row("Shop") != null)
        row("Clothing")!!.performClick()
        idleUntil { row("T-shirts") != null }
        row("T-shirts")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen() as ProductListFragment
        idleUntil { (list.products?.itemCount ?: 0) > 0 }
        assertEquals(listOf(101), ids(list))
        // single() throws unless exactly one product is loaded. The card item is built from it the
        // way a tapped card would be.
        list.openItem(ProductCardItem(list.products!!.itemSnapshotList.items.single(), context))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(101, (screen() as ProductDetailFragment).requireArguments().getInt("product_id"))
        // A product_cat menu entry for the T-shirts term must lead to the same one-product list as
        // tapping the category.
        activity.openMenuItem(CustomMenuItem(2, emptyList(), "product_cat", "11", "nav_menu_item", "T-shirts", "taxonomy", ""))
        shadowOf(Looper.getMainLooper()).idle()
        val menuList = screen() as ProductListFragment
        idleUntil { (menuList.products?.itemCount ?: 0) > 0 }
        assertEquals(listOf(101), ids(menuList))
    }

    @Test
    fun backFromASubcategoryShowsTheCategoriesOnce() {
        activity.selectBottomTab(1)
        idleUntil { row("Clothing") != null }
        row("Clothing")!!.performClick()
        idleUntil { row("T-shirts") != null }
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Counts every TextView that reads "Clothing" in the current screen. Exactly one catches a
        // list that was added again on return.
        fun count(view: View?): Int = when (view) {
            is TextView -> if (view.text == "Clothing") 1 else 0
            is ViewGroup -> (0 until view.childCount).sumOf { count(view.getChildAt(it)) }
            else -> 0
        }
        assertEquals(1, count(screen()?.view))
    }

    @Test
    fun productSearchListsMatchesAndLandsInTheHistory() {
        // Store settings without a default catalog order
        ApiData.saveSettingsData(context, Gson().fromJson("""[{"id": "woocommerce_currency_pos", "value": "left"}]""", SettingsData::class.java))
        // Each call creates, shows and settles a new SearchFragment. The second call is used to
        // read the history.
        fun openSearch() = SearchFragment().also {
            it.arguments = Bundle().apply { putBoolean("fromSearch", true); putBoolean("search_product", true) }
            activity.showFragment(it, true)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Typing "mug" on the first search screen leads to a product list.
        openSearch().onTextChanged("mug")
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen() as ProductListFragment
        idleUntil { (list.products?.itemCount ?: 0) > 0 }
        assertEquals(listOf(105), ids(list))
        // The fresh search screen lists the earlier query "mug" as its only history entry.
        assertEquals(listOf("mug"), (openSearch().binding.rvSearch.adapter as SearchResultsAdapter).items)
    }

    @Test
    fun aFilterTermListsOnlyTheProductsThatHaveIt() {
        val list = openList("")
        // This title-bar button opens the filter dialog.
        list.onRightButtonClick(AMSTitleBar.RightButton.OTHER_TEXT)
        // The dialog's content is composed asynchronously. The loop waits until a node showing
        // "red" exists in the latest dialog.
        idleUntil { ShadowDialog.getLatestDialog()?.let { node(it.window!!.decorView, "red") } != null }
        node(ShadowDialog.getLatestDialog().window!!.decorView, "red")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Selecting the term reloads the list until only product 101 remains.
        idleUntil { ids(list) == listOf(101) }
    }

    /** The Compose node (merged) under view that shows text. */
    private fun node(view: View, text: String): SemanticsNode? = when (view) {
        is RootForTest -> generateSequence(listOf(view.semanticsOwner.rootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }
            .flatten().find { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { node(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aCardsStepperPutsTheProductInTheCartAndChangesItsQuantity() {
        // Cart lines persist between tests, so the cart is emptied first, from the last index
        // down.
        for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
        val list = openList("?search=wallet")
        // The card's taps in drawing order: the card, the heart (box and icon), then the stepper's plus, or its minus and plus
        val cards = list.binding.listView.getChildAt(0)
        // Rebuilt on every call, because each tap changes which controls the card shows.
        fun taps(): List<SemanticsNode> {
            // The list places its cards when measured: Compose asks for that at a draw, which Robolectric does not run
            cards.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
            cards.layout(0, 0, 800, 1200)
            // Walks the tree level by level. Each step yields the next level's children, and an
            // empty level ends the sequence through null.
            return generateSequence(listOf((cards as RootForTest).semanticsOwner.rootSemanticsNode)) { it.flatMap { n -> n.children }.ifEmpty { null } }
                .flatten().filter { SemanticsActions.OnClick in it.config }.sortedBy { it.id }.toList()
        }
        fun tap(node: SemanticsNode) { node.config[SemanticsActions.OnClick].action!!.invoke(); shadowOf(Looper.getMainLooper()).idle() }
        // Four clickable nodes means the card, the heart's two parts, and the stepper's single
        // plus.
        idleUntil { taps().size == 4 }
        // The plus adds the product at 1. The stepper then shows minus and plus, and the last node
        // is still the plus, so the second tap gives 2.
        tap(taps().last())
        tap(taps().last())
        assertEquals(listOf(103 to "2"), ApiData.getCartProducts(context).map { it.id to it.quantity })
        // With minus and plus shown, the second-to-last node is the minus. Two taps take 2 down to
        // 0 and empty the cart.
        tap(taps()[taps().size - 2])
        tap(taps()[taps().size - 2])
        assertTrue(ApiData.getCartProducts(context).isEmpty())
    }

    @Test
    fun savedSortOrdersTheRequestedList() {
        // Each sort key is saved and then a new list is opened, so the request uses the key just
        // saved.
        for ((sort, ascending) in listOf("price" to true, "price-desc" to false)) {
            ApiData.saveSortOption(context, sort)
            val prices = openList("").products!!.itemSnapshotList.items.map { it.price!!.toDouble() }
            // The loaded prices are compared with their own sorted copy, so only the order is
            // checked, not the values.
            assertEquals(if (ascending) prices.sorted() else prices.sortedDescending(), prices)
        }
    }

    @Test
    fun heartAndUnheartSaveTheWishlist() {
        // Login data is saved directly with a bearer token, so the wishlist calls run as a
        // logged-in user without the login screen.
        ApiData.saveLoginData(context, "{\"token_type\":\"Bearer\",\"access_token\":\"jane-token-1\"}")
        val list = openList("")
        var done = false
        // The callback sets done, and idleUntil waits for it before local storage is checked.
        list.addFavorite("103") { done = true }
        idleUntil { done }
        assertTrue("103" in ApiData.getWishListModels(context))
        done = false
        // Removal uses the same wait, then checks that 103 is gone from the saved wishlist.
        list.removeFavorite("103") { done = true }
        idleUntil { done }
        assertTrue("103" !in ApiData.getWishListModels(context))
    }
}
