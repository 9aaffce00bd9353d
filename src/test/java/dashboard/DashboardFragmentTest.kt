/*
 * Robolectric tests of HomeActivity's dashboard tab against a StoreServer. Before each test,
 * start() saves the server's default data and empties the cart. openHome and home wait until the
 * section headed Topics exists. sections, heading, list and items then read the container's child
 * views, skipping 1 px dividers. open() taps a view, captures the screen it opened and goes back,
 * so one test can follow several links from home. Other tests cover the cached dashboard and
 * pull-to-refresh, the wishlist heart, the recently viewed and cart sections, sale rows, offline
 * start and a home made of a single web view.
 */
package dashboard

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardDataItem
import app.cdm.netapp.android.network.models.asyncDashboard.Style
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StoreServer
import java.net.URL
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        server = StoreServer.start()
        ApiData.saveDefaultData(context, Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java))
        // Removes from the last index down, so the indices still to be removed stay valid as the
        // list shrinks.
        for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
    }

    @After
    fun stop() {
        server.stop()
        // Room rejects clearAllTables on the main thread. It runs on a worker thread, joined
        // before the next test.
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
    }

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** The app's home tab, once its last section is built. */
    private fun openHome(): DashboardFragment {
        // Builds a new activity on each call; tests that build their own assign activity
        // themselves.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        return home()
    }

    private fun home(): DashboardFragment {
        // Polls, using the shared app.idleUntil, until the container holds a DashboardFragment
        // with a section headed Topics.
        idleUntil { (screen() as? DashboardFragment)?.let { h -> sections(h).any { heading(it) == "Topics" } } == true }
        return screen() as DashboardFragment
    }

    /** The sections in the container, the 1 px dividers left out. */
    private fun sections(home: DashboardFragment) = home.binding.llContainer.let { c ->
        (0 until c.childCount).map { c.getChildAt(it) }.filter { it.layoutParams.height != 1 }
    }

    /**
     * Null for sections without a header label, such as the banner. mapNotNull in the tests drops
     * those.
     */
    private fun heading(section: View) = section.findViewById<TextView>(R.id.tv_header_label)?.text?.toString()

    /**
     * first throws when no section carries the label.
     */
    private fun section(home: DashboardFragment, label: String) = sections(home).first { heading(it) == label }

    /** The section's list, laid out. */
    private fun list(section: View): RecyclerView {
        // Depth-first search returning the first RecyclerView under the section.
        fun find(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Measures at exactly 1000 px wide with an unspecified height (spec 0), then lays out at
        // 1000 × 2000. This creates view holders for the first positions, so
        // findViewHolderForAdapterPosition returns them.
        return find(section)!!.apply { measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1000, 2000) }
    }

    /**
     * Counts adapter items, not rows laid out.
     */
    private fun items(home: DashboardFragment, label: String) = list(section(home, label)).adapter!!.itemCount

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps view, returns the screen it opened and goes back home. */
    private fun open(view: View): Fragment {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The opened fragment is captured before back() pops it. Callers then look up home() again
        // to reach the dashboard shown after going back.
        return screen()!!.also { back() }
    }

    @Test
    fun enabledSectionsFollowStyleOrderWithTheirItemsOnAlternatingBackgrounds() {
        val home = openHome()
        // "Hidden offers" has enable 0; the banner, pages and web view have no heading
        assertEquals(listOf("Shop by category", "New arrivals", "Featured", "From the blog", "On sale", "Recently viewed",
            "In your cart", "Stories", "Popular posts", "Topics"), sections(home).mapNotNull { heading(it) })
        // The first section is the banner, which shows the sale text.
        assertEquals("Spring sale: 10% off with SAVE10", sections(home)[0].findViewById<TextView>(R.id.tv_banner)!!.text.toString())
        assertTrue(listOf(R.id.tv_product_title, R.id.tv_second_product_title, R.id.tv_third_product_title).all { section(home, "New arrivals").findViewById<TextView>(it)!!.text.isNotEmpty() })
        // The counts match the labels in order, for example 3 categories and 2 featured products.
        assertEquals(listOf(3, 2, 3, 3, 3, 3, 2), listOf("Shop by category", "Featured", "From the blog", "On sale", "Stories", "Popular posts", "Topics").map { items(home, it) })
        // Section 5 has no heading. Its first row is opened as page 401 in the next test.
        assertEquals(2, list(sections(home)[5]).adapter!!.itemCount)
        // The web view section is the dashboard's only child fragment.
        assertTrue(home.childFragmentManager.fragments.single() is WebViewFragment)
        val bg = { label: String -> (section(home, label).background as ColorDrawable).color }
        // Colours are compared with each other, not with fixed values: Featured must differ from
        // From the blog, which must match On sale.
        assertNotEquals(bg("Featured"), bg("From the blog"))
        assertEquals(bg("From the blog"), bg("On sale"))
    }

    @Test
    fun cardsCategoriesPagesPostsAndMoreButtonsOpenTheirScreens() {
        val home = openHome()
        val product = open(list(section(home, "Featured")).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_product)!!)
        // The first featured product is id 101.
        assertEquals(101, product.requireArguments().getInt("product_id"))
        val category = open(list(section(home(), "Shop by category")).findViewHolderForAdapterPosition(0)!!.itemView)
        // The first category opens a product list filtered by category 10.
        assertTrue(category is ProductListFragment && "category=10" in category.requireArguments().getString("product_url")!!)
        val page = open(list(sections(home())[5]).findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("401", page.requireArguments().getString("pageId"))
        val post = open(list(section(home(), "From the blog")).findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(post is BlogPostFragment && post.requireArguments().getString("postId") in listOf("301", "302", "303"))

        val more = { label: String -> open(section(home(), label).findViewById<View>(R.id.cv_more_info)!!) }
        // Each section's More button opens a product list whose URL ends in that section's filter,
        // or opens the section's own screen.
        assertTrue(more("New arrivals").requireArguments().getString("product_url")!!.endsWith("?orderby=date"))
        assertTrue(more("Featured").requireArguments().getString("product_url")!!.endsWith("?featured=true"))
        assertTrue(more("On sale").requireArguments().getString("product_url")!!.endsWith("?category=10"))
        assertTrue(more("Shop by category") is ProductCategoryFragment)
        assertTrue(more("Topics") is BlogCategoryFragment)
        assertTrue(more("In your cart") is CartFragment)
    }

    @Test
    fun newArrivalsFillEachSlotWithTheProductItsTapOpens() {
        val section = section(openHome(), "New arrivals")
        // The three slots, in order, show the first three new arrivals.
        assertEquals(listOf("Ceramic Mug", "Canvas Tote", "Leather Wallet"),
            listOf(R.id.tv_product_title, R.id.tv_second_product_title, R.id.tv_third_product_title).map { section.findViewById<TextView>(it)!!.text.toString() })
        // The third slot opens product 103.
        assertEquals(103, open(section.findViewById<View>(R.id.rl_third_product)!!).requireArguments().getInt("product_id"))
    }

    @Test
    fun newArrivalsMoreOpensAListTitledByTheSection() {
        section(openHome(), "New arrivals").findViewById<View>(R.id.cv_more_info)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Collects TextView texts depth-first. The title bar must carry the section's label.
        fun texts(v: View): List<String> = (v as? TextView)?.let { listOf(it.text.toString()) } ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        assertTrue("New arrivals" in texts((screen() as ProductListFragment).binding.titleBar))
    }

    @Test
    fun pullToRefreshReloadsAndTheHeartAddsToTheWishlist() {
        // A cached dashboard with a single section headed Old, shown before any server data
        // arrives.
        ApiData.saveDashboardData(context, DashboardData().apply {
            add(DashboardDataItem(enable = 1, label = "Old", style = Style(view_type = "prod_4x1", order = "1")))
        })
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Drains the looper once, not a poll, so the cached dashboard is seen before the refresh
        // replaces it.
        shadowOf(Looper.getMainLooper()).idle()
        val cached = screen() as DashboardFragment
        assertEquals(listOf("Old"), sections(cached).mapNotNull { heading(it) })
        // A cart change redraws the product lists this dashboard has (no sale, cart or recent ones here)
        cached.productViewModel.cartUpdated.value = "cart" to true
        // The layout's own listener, as a pull calls it
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(cached.binding.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for the dashboard fetched from the server, in which Old no longer appears.
        val home = home()
        assertTrue(sections(home).none { heading(it) == "Old" })

        // Marks the session as logged in and stores login data before the heart is tapped.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true).commit()
        ApiData.saveLoginData(context, """{"access_token":"jane-token-1","token_type":"Bearer"}""")
        list(section(home, "Featured")).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_heart)!!.performClick()
        // The heart on the first featured product must put id 101 into the wishlist.
        idleUntil { "101" in ApiData.getWishListModels(context) }
    }

    @Test
    fun recentlyViewedAndCartSectionsFollowWhatWasOpenedAndAdded() {
        var home = openHome()
        // Both sections start hidden, since start() emptied the cart.
        assertEquals(listOf(View.GONE, View.GONE), listOf("Recently viewed", "In your cart").map { section(home, it).visibility })
        // Opens the second featured product, reaching its detail screen.
        list(section(home, "Featured")).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rl_product)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val wallet = screen() as ProductDetailFragment
        // Waits for the price to load before the product is added to the cart.
        idleUntil { wallet.binding.tvNewPrice.text.isNotEmpty() }
        wallet.binding.btnAddCart.performClick()
        activity.goHome()
        home = home()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf("Recently viewed", "In your cart").map { section(home, it).visibility })
        // Each section must then hold exactly one item, the product just opened and added.
        assertEquals(listOf(1, 1), listOf("Recently viewed", "In your cart").map { items(home, it) })
    }

    @Test
    fun saleRowsShowTheirPercentAndARowReusedForAFullPriceItemHidesTheOldPrice() {
        val home = openHome()
        val sale = list(section(home, "On sale"))
        // The first three rows, looked up by title, since their order is not asserted.
        val rows = (0 until 3).map { sale.findViewHolderForAdapterPosition(it)!!.itemView }
        fun row(name: String) = rows.first { it.findViewById<TextView>(R.id.tv_product_title)!!.text.toString() == name }
        // The store shows the percentage: 12.00 down to 9.00
        assertEquals("25%", row("Ceramic Mug").findViewById<TextView>(R.id.tv_discount_percent)!!.text.toString())
        val jacket = row("Denim Jacket")
        assertEquals(View.VISIBLE, jacket.findViewById<View>(R.id.tv_old_price)!!.visibility)
        // The list recycles the jacket's row for the wallet, which is not on sale
        val wallet = Gson().fromJson(URL("${server.baseUrl}/store/products/103").readText(), Value::class.java)
        // Binds the wallet at position 0 into the jacket's row view, as the list does when it
        // recycles a row.
        ProductItemBinder(home)(0, wallet, listOf(wallet), jacket)
        assertEquals(View.GONE, jacket.findViewById<View>(R.id.tv_old_price)!!.visibility)
    }

    @Test
    fun offlineTheCachedDashboardGivesWayToTheNoInternetImage() {
        openHome()
        // With no active network, a newly built activity must show only the timeout image, even
        // though a dashboard is cached.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = screen() as DashboardFragment
        assertEquals(View.VISIBLE, home.binding.ivTimeout.visibility)
        assertEquals(0, home.binding.llContainer.childCount)
    }

    @Test
    fun aLoneWebViewSectionIsTheWebViewHome() {
        val url = "${server.baseUrl}/store/pages"
        ApiData.saveDashboardData(context, DashboardData().apply {
            // A dashboard with one enabled web_view section pointing at the store's pages URL.
            add(DashboardDataItem(enable = 1, style = Style(view_type = "web_view", order = "1"), value = arrayListOf(Value(target_url = url))))
        })
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { screen() is WebViewFragment }
        assertTrue(activity.isWebViewHome)
        assertEquals(url, screen()!!.requireArguments().getString("url"))
        // Another tab shows its own screen
        activity.mBinding.bottomBar.getChildAt(1).performClick()
        // The second bottom tab shows the category screen in place of the web view.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is ProductCategoryFragment)
        // Going back to tab 0 restores the web view home.
        activity.selectBottomTab(0)
        idleUntil { screen() is WebViewFragment }
        // Back on the web view home finishes the activity, with no screen under it.
        back()
        assertTrue(activity.isFinishing)
    }
}
