/*
 * Tests ProductDetailFragment inside HomeActivity under Robolectric, against a StoreServer started
 * for each test. start() saves the server's default data with a one-entry bottom menu, then saves
 * its settings. It also empties the persisted cart and only then builds the activity. open() saves
 * a product fetched from the server and shows the screen for it. Compose-built parts, such as
 * variation chips, the review form and the reviews list, are reached through nodes/all. tap and
 * type then run a node's semantics action and idle the looper. Cart, recently viewed and wishlist
 * live in ApiData storage, so steps within a test see each other's effects.
 */
package dashboard

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.BottomBarItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.idleUntil
import app.viewmodel.ProductDetailViewModel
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProductDetailFragmentTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StoreServer
    /**
     * Rebuilt in every start(). Each test therefore begins on a fresh activity.
     */
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        server = StoreServer.start()
        // Default data is fetched and saved before the activity is built, so the activity starts
        // with it.
        val data = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        // theme!! throws if the server's default data has no theme. Only bottom_menu is replaced;
        // the rest of the theme is kept.
        ApiData.saveDefaultData(context, data.copy(theme = data.theme!!.copy(bottom_menu = listOf(BottomBarItem("menu", "More")))))
        // The store settings, as the start-up saves them (reviews and ratings on)
        ApiData.saveSettingsData(context, Gson().fromJson(URL("${server.baseUrl}/api/settings").readText(), SettingsData::class.java))
        // Removes from the last index down, so indices still to be removed stay valid. For
        // example, with three lines it removes 2, then 1, then 0. Cart lines persist in ApiData
        // across tests, which is why this runs before each one.
        for (index in ApiData.getCartProducts(context).indices.reversed()) ApiData.removeCartItem(index, context)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Read again on every call, because navigation replaces the fragment in R.id.container.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** Opens a store product as a product card does (DashboardFragment.openProduct) and waits for its price. */
    private fun open(id: Int): ProductDetailFragment {
        // The product JSON is saved under its name before the screen is created, the way a product
        // card saves it before opening. A missing name is saved as an empty string.
        val value = Gson().fromJson(URL("${server.baseUrl}/store/products/$id").readText(), Value::class.java)
        ApiData.instance!!.saveProduct(context, value, value.name.orEmpty())
        activity.showFragment(ProductDetailFragment().apply { arguments = Bundle().apply { putInt("product_id", id) } }, true)
        // Runs the fragment transaction, so screen() returns the new ProductDetailFragment on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle()
        val product = screen() as ProductDetailFragment
        // The price is filled in after the product data arrives. A non-empty price marks the point
        // where the screen has bound the product.
        idleUntil { product.binding.tvNewPrice.text.isNotEmpty() }
        return product
    }

    /** The compose nodes (merged) under view whose text is [text]. */
    private fun nodes(view: View, text: String): List<SemanticsNode> = when {
        // A view that is not VISIBLE is skipped with its whole subtree. Compose nodes inside
        // hidden views are never matched.
        view.visibility != View.VISIBLE -> emptyList()
        // On a Compose root, every semantics node is flattened. A node matches when one of its
        // Text entries equals text exactly, or when its ContentDescription list holds text as a
        // whole element.
        view is RootForTest -> all(view.semanticsOwner.rootSemanticsNode).filter { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
        }
        // Children are walked in index order. Matches therefore come in view-tree order, and
        // first() in tap and type takes the earliest one.
        view is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it), text) }
        else -> emptyList()
    }

    /**
     * Pre-order flattening: each node comes before its descendants.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun tap(text: String) {
        // first() throws if nothing matches, and the config lookup throws if the node has no
        // OnClick action. A missing label therefore fails loudly instead of being skipped.
        nodes(activity.window.decorView, text).first().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(label: String, value: String) {
        // The field is found by its label text and filled through its SetText action. Idling lets
        // the screen's state take the new value.
        nodes(activity.window.decorView, label).first().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun productShowsItsNameAndPricesAndAddToCartLabelPerStock() {
        val jacket = open(102)
        assertEquals("Denim Jacket", jacket.binding.tvProductTitle.text.toString())
        assertEquals("$64.00", jacket.binding.tvNewPrice.text.toString())
        assertEquals("$80.00", jacket.binding.tvOldPrice.text.toString())
        assertEquals("Add to cart", jacket.binding.btnAddCart.text.toString())
        // Product 104 opens a new screen on top. Its button text shows that stock, not the
        // product, decides the label.
        assertEquals("Out of stock", open(104).binding.btnAddCart.text.toString())
    }

    @Test
    fun openedProductsLeadTheRecentlyViewedList() {
        open(103)
        open(102)
        open(103)
        // Each id appears once, with the latest opening first. The openings 103, 102, 103 give
        // [103, 102].
        assertEquals(listOf(103, 102), ApiData.getRecentProducts(context).map { it.id })
    }

    @Test
    fun variableProductPicksTheMatchingVariationAndKeepsItWithoutMatch() {
        val shirt = open(101)
        // The default selection (Red, M) is variation 201
        idleUntil { (shirt.viewModel as ProductDetailViewModel).product.id == 201 }
        assertEquals("8 in stock", shirt.binding.tvQuantity.text.toString())
        assertEquals("$20.00", shirt.binding.tvNewPrice.text.toString())
        tap("Blue")
        // Blue and M: no variation, the shown one stays
        assertEquals("$20.00", shirt.binding.tvNewPrice.text.toString())
        // Blue and L together match variation 202 at $18.00 with 3 in stock.
        tap("L")
        assertEquals("$18.00", shirt.binding.tvNewPrice.text.toString())
        assertEquals("3 in stock", shirt.binding.tvQuantity.text.toString())
        assertEquals(202, (shirt.viewModel as ProductDetailViewModel).product.id)
    }

    @Test
    fun aChosenVariationStaysAfterAnotherScreenAndReviewsKeepTheProduct() {
        val shirt = open(101)
        idleUntil { (shirt.viewModel as ProductDetailViewModel).product.id == 201 }
        tap("Blue")
        tap("L")
        shirt.binding.tvReviewsTitle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Pops back from the reviews screen to the product screen.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back on the product: the same variation is shown again
        idleUntil { screen() === shirt && shirt.binding.tvNewPrice.text.toString() == "$18.00" && (shirt.viewModel as ProductDetailViewModel).product.id == 202 }
        assertEquals("3 in stock", shirt.binding.tvQuantity.text.toString())
        shirt.binding.tvReviewsTitle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The reviews screen receives the parent product id 101, not the shown variation 202.
        assertEquals(101, (screen() as AllReviewsFragment).requireArguments().getInt("product_id"))
    }

    @Test
    fun theFloatingBackShowsAndWithinTwoSecondsLeavesNoRecountBehind() {
        val back = open(103).binding.clBack
        // Positive sizes show that setup() laid the button out and that it is not collapsed.
        assertTrue(back.width > 0 && back.height > 0)
        assertTrue((back.getChildAt(0) as ImageView).drawable != null)
        back.performClick()
        // The screen's delayed cart recount must not run once it is gone
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(screen() !is ProductDetailFragment)
    }

    @Test
    fun addToCartSavesALineAndThePlusAndMinusChangeIt() {
        val wallet = open(103)
        wallet.binding.btnAddCart.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Quantities are stored as strings, so the first tap gives "1".
        assertEquals(listOf(103 to "1"), ApiData.getCartProducts(context).map { it.id to it.quantity })
        assertTrue(wallet.binding.ivIncrease.drawable != null && wallet.binding.ivIncrease.width > 0)
        wallet.binding.ivIncrease.performClick()
        // Two plus taps take the line from 1 to 3.
        wallet.binding.ivIncrease.performClick()
        assertEquals(listOf(103 to "3"), ApiData.getCartProducts(context).map { it.id to it.quantity })
        // Opened again, the screen shows the line's quantity in place of the button
        val again = open(103)
        assertEquals(View.VISIBLE, again.binding.rlCartCount.visibility)
        assertEquals("3", again.binding.tvProductQuantity.text.toString())
        // Three minus taps take 3 down to 0. At 0 the line is removed and the add button returns.
        repeat(3) { again.binding.ivDecrease.performClick() }
        assertTrue(ApiData.getCartProducts(context).isEmpty())
        assertEquals(View.GONE, again.binding.rlCartCount.visibility)
        assertEquals(View.VISIBLE, again.binding.btnAddCart.visibility)
    }

    @Test
    fun theRatingRowUnderTheNameShowsTheReviewCount() {
        val shirt = open(101)
        // The rating row becomes visible only after the reviews arrive.
        idleUntil { shirt.binding.llReviewsRating.visibility == View.VISIBLE }
        assertEquals("(2 reviews)", shirt.binding.tvReviews.text.toString())
    }

    @Test
    fun reviewRowsShowReviewerRatingDateAndText() {
        val rows = open(101).binding.rvReviews
        // The adapter is filled asynchronously, and both reviews of product 101 must be present.
        idleUntil { (rows.adapter?.itemCount ?: 0) == 2 }
        // RecyclerView creates its row views only during layout, which does not run here without a
        // draw. An exact 800 px width and unspecified height let every row be laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rows.layout(0, 0, 800, rows.measuredHeight)
        // Child 0 is the first row, which the test expects to be the newest review, by Kim.
        val newest = rows.getChildAt(0)
        assertEquals("Kim", newest.findViewById<TextView>(R.id.tv_reviewer)!!.text.toString())
        assertEquals(3f, newest.findViewById<RatingBar>(R.id.rb_review_rating)!!.rating)
        assertEquals("March 5, 2026", newest.findViewById<TextView>(R.id.tv_review_date)!!.text.toString())
        assertEquals("Colour faded a bit.", newest.findViewById<TextView>(R.id.tv_review)!!.text.toString())
    }

    @Test
    fun theWriteAReviewRowShowsItsLabel() {
        val row = open(105).binding.llWriteReview
        // Measured only, not laid out, because the check needs just a non-zero height and the
        // first child's text.
        row.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertTrue(row.measuredHeight > 0)
        assertEquals("Write a review", (row.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aGuestSeesThePointsAProductEarns() {
        val wallet = open(103)
        idleUntil { wallet.binding.tvRewardsMessage.text.isNotEmpty() }
        // The actual text is passed as the assertion message, so a failure shows what was
        // displayed.
        assertTrue(wallet.binding.tvRewardsMessage.text.toString(), "25 points with this purchase" in wallet.binding.tvRewardsMessage.text)
        assertEquals(View.VISIBLE, wallet.binding.llRewards.visibility)
    }

    @Test
    fun scrollingPastTheImageSwapsTheFloatingButtonsForTheTitleBar() {
        val jacket = open(102)
        val page = jacket.binding.nestedScrollView
        // Scrolls by the full content height, which goes past the image area.
        page.scrollTo(0, page.getChildAt(0).height)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, jacket.binding.clCart.visibility)
        // Child 1 of the title bar is the part that swaps with the floating cart button.
        assertEquals(View.VISIBLE, (jacket.binding.titleBar.getChildAt(1)).visibility)
        page.scrollTo(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, jacket.binding.clCart.visibility)
        assertEquals(View.GONE, (jacket.binding.titleBar.getChildAt(1)).visibility)
    }

    @Test
    fun withoutWhiteLabelThePoweredByRowShowsItsTextAndOpensAPage() {
        // Edited as a JSON tree, so the one nested white-label status can change without copying
        // each model class. Any missing object on this path makes the lookup throw.
        val data = Gson().toJsonTree(ApiData.getDefaultData(context)).asJsonObject
        data["theme"].asJsonObject["subscription_add_ons"].asJsonObject["white_label_feature"].asJsonObject.addProperty("status", 0)
        ApiData.saveDefaultData(context, Gson().fromJson(data, DefaultData::class.java))
        // The row is cast to ViewGroup because its first child is read as the label.
        val row = open(103).binding.rlPoweredBy as ViewGroup
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals("Powered by", (row.getChildAt(0) as TextView).text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is WebViewFragment)
    }

    @Test
    fun aWrittenReviewNeedsStarsAndShowsInAllReviews() {
        val mug = open(105)
        mug.binding.llWriteReview.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = screen() as NewReviewFragment
        type("Your Name", "Ana")
        type("Your Email", "ana@example.com")
        type("Your Comment", "Keeps coffee hot.")
        // The first submit happens before any star is chosen.
        tap("Submit review")
        // No stars chosen: nothing is sent
        assertEquals(View.GONE, form.binding.progressBar.visibility)
        // "4 stars" is matched through text or content description, whichever the star control
        // exposes.
        tap("4 stars")
        tap("Submit review")
        // A successful submit returns to the product screen. The loop waits for that.
        idleUntil { screen() is ProductDetailFragment }
        (screen() as ProductDetailFragment).binding.tvReviewsTitle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Child 0 of composeView is the Compose root whose layout is forced below.
        val reviews = (screen() as AllReviewsFragment).binding.composeView.getChildAt(0)
        // The list places its cards when measured: Compose asks for that at a draw, which Robolectric does not run
        idleUntil {
            // Each failed check forces a layout at the view's current size. The run block always
            // returns false, so idleUntil keeps polling until the review text is found or 10 s
            // pass.
            nodes(activity.window.decorView, "Keeps coffee hot.").isNotEmpty() || run {
                reviews.forceLayout()
                reviews.measure(View.MeasureSpec.makeMeasureSpec(reviews.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(reviews.height, View.MeasureSpec.EXACTLY))
                reviews.layout(reviews.left, reviews.top, reviews.right, reviews.bottom)
                false
            }
        }
    }

    @Test
    fun anImageTapOpensTheGalleryOnThatImage() {
        val jacket = open(102)
        val pager = jacket.binding.viewPager
        // The pager's child 0 is its inner RecyclerView. Measuring and laying out at 800 by 800
        // creates the first image page so it can be clicked.
        pager.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 800, 800)
        val page = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).getChildAt(0)
        page.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = screen() as GalleryFragment
        // Jacket 102 has one image, and the tapped one is marked selected.
        assertEquals(1, gallery.images.size)
        assertTrue(gallery.images[0].selected)
        // Back to the gallery from another screen: it still shows the image
        open(103)
        // Back from product 103 returns to the gallery instance, which must still hold its image
        // list.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, (screen() as GalleryFragment).images.size)
    }

    @Test
    fun wishOnAWishlistedProductRemovesIt() {
        val login = LoginFragment()
        activity.showFragment(login, true)
        shadowOf(Looper.getMainLooper()).idle()
        login.requireView().findViewById<EditText>(R.id.et_email)!!.setText("jane@example.com")
        login.requireView().findViewById<EditText>(R.id.et_password)!!.setText("secret123")
        login.requireView().findViewById<View>(R.id.btn_login)!!.performClick()
        // Waits both for the saved profile and for the login screen to leave, so the wishlist tap
        // runs as a logged-in user.
        idleUntil { ApiData.getUserProfile(context) != null && screen() !is LoginFragment }
        // Her wishlist holds the wallet
        val wallet = open(103)
        wallet.binding.clWishlist.performClick()
        // Wishlist entries are compared as string ids.
        idleUntil { "103" !in ApiData.getWishListModels(context) }
        // Asks the server directly with the user's bearer token, so the removal is checked on the
        // server side as well as in local storage.
        val profile = URL("${server.baseUrl}/store/profile").openConnection().apply { setRequestProperty("Authorization", "Bearer jane-token-1") }
        // The response body is decoded as UTF-8, and the ams_wishlist array must be empty.
        assertEquals(0, JsonParser.parseString(profile.getInputStream().readBytes().toString(Charsets.UTF_8)).asJsonObject.getAsJsonArray("ams_wishlist").size())
    }
}
