/*
 * Robolectric tests of HomeActivity's content screens against a StoreServer: page lists, post and
 * page details, category and tag results, search and web views. launch() saves the server's
 * default data, optionally edited, through ApiData before building the activity. serve() restarts
 * the server on an edited copy of the seed JSON. Screens are reached through openMenuItem,
 * openPage or open(). idleUntil then pumps the looper and forces layout passes until Compose lists
 * and detail stores fill. texts, node and tap walk both View trees and Compose semantics trees, so
 * assertions and clicks work on both kinds of UI. After each test the server stops, test mode is
 * reset and the database is emptied.
 */
package dashboard

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.cdm.netapp.android.network.models.defaultData.AndroidAds
import app.cdm.netapp.android.network.models.defaultData.BottomBarItem
import app.cdm.netapp.android.network.models.defaultData.CmsSettings
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.ui.activities.HomeActivity
import app.pages.CategoryItem
import app.pages.PageItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StoreServer
import java.io.File
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server here.
     * It is a var because serve() and some tests replace it with a restarted one.
     */
    private var server = StoreServer.start()
    /**
     * Set by launch() or directly by a test. screen(), open() and idleUntil read it, so a test
     * must build the activity before calling them.
     */
    private lateinit var activity: HomeActivity

    @After
    fun stop() {
        server.stop()
        AppConfig.isTestMode = false
        // Room rejects clearAllTables on the main thread. It therefore runs on a worker thread,
        // and join waits for it so the next test starts on empty tables.
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
    }

    /** The home shell on the server's default data, as changed by edit. */
    private fun launch(edit: (DefaultData) -> DefaultData = { it }): HomeActivity {
        // The default data is fetched from the running server, parsed, passed through edit and
        // saved before the activity is built. The activity therefore starts on whatever the edit
        // left, for example a single Pages tab.
        val data = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        ApiData.instance!!.saveDefaultData(context, edit(data))
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { activity = it }
    }

    /**
     * Unlike the simpler poll in ContentFragmentTest, each round advances the looper clock by 50
     * ms, which also runs delayed tasks. The final assertTrue makes a timeout fail here rather
     * than in a later assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The window lays out only on request here: lay it out so that Compose lists place their items
            activity.window.decorView.let { forceLayout(it); it.measure(exactly(it.width), exactly(it.height)); it.layout(0, 0, it.width, it.height) }
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /**
     * Marks every view in the tree, recursing through groups. The next measure and layout of the
     * decor view then reaches each child, including those with no layout request of their own.
     */
    private fun forceLayout(view: View) {
        view.forceLayout()
        if (view is ViewGroup) for (i in 0 until view.childCount) forceLayout(view.getChildAt(i))
    }

    /**
     * Measures at exactly the given size, so the decor view is re-measured at its current width
     * and height.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * The fragment now in the container. It is null until the first one is added.
     */
    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * The arguments are set before showFragment. The looper is drained afterwards so the
     * transaction has run before the caller reads screen().
     */
    private fun open(fragment: Fragment, args: Bundle) {
        activity.showFragment(fragment.apply { arguments = args }, true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app and opens the side menu's web-link entry "Our story". */
    private fun openOurStory(): WebViewFragment {
        launch()
        activity.openMenuItem(menuItem("custom", "9", "Our story", "custom", "https://example.org/story"))
        shadowOf(Looper.getMainLooper()).idle()
        return screen() as WebViewFragment
    }

    /** Page-list ads switched on, with no ad configured. */
    private fun pageListAdsOnWithoutAds(data: DefaultData) = data.copy(theme = data.theme!!.copy(app_monetization = data.theme.app_monetization!!.copy(
        android = AndroidAds(page_lists_toggle = "1", page_lists_ads = emptyList()))))

    /**
     * The arguments fill CustomMenuItem positionally as obj, id, title, type and url. The
     * remaining fields get fixed values, and url defaults to empty.
     */
    private fun menuItem(obj: String, id: String, title: String, type: String, url: String = "") =
        CustomMenuItem(1, emptyList(), obj, id, "nav_menu_item", title, type, url)

    /** Texts shown under view: TextViews and Compose texts. */
    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE contributes nothing, and neither do any of its children.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Walks the unmerged semantics tree, so each Compose text element is its own entry. A node
        // holding several texts adds each of them.
        view is RootForTest -> view.let { nodes(it.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        } }
        // Children are read in index order, so the list follows the view hierarchy, not the screen
        // position.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order flattening: a node first, then each child's subtree in turn.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** The first Compose node under view whose semantics pass test. */
    private fun node(view: View, test: (SemanticsConfiguration) -> Boolean): SemanticsNode? = when (view) {
        is RootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { test(it.config) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { node(view.getChildAt(it), test) }
        else -> null
    }

    /**
     * The cast throws unless a BlogPostFragment is showing. The idleUntil conditions that call
     * this therefore check screen() is BlogPostFragment first.
     */
    private fun detail(): Map<Int, PageItem> = (screen() as BlogPostFragment).binding.pageDetailView.store.pages

    /**
     * The !! fails if the fragment's layout has no view with id ams_page_list_view.
     */
    private fun pages(fragment: Fragment): com.appmysite.baselibrary.custompages.AMSPageListComposeView =
        fragment.requireView().findViewById<com.appmysite.baselibrary.custompages.AMSPageListComposeView>(R.id.ams_page_list_view)!!

    /** Restarts the server on its seed data as changed by edit. */
    private fun serve(edit: (JsonObject) -> Unit) {
        // The seed is read from stubs/server/store.json relative to the working directory. The
        // edited copy goes to a temp file deleted on exit. Call this before launch(), so the
        // default data is fetched from the restarted server.
        val data = JsonParser.parseString(File("stubs/server/store.json").readText()).asJsonObject.also(edit)
        server.stop()
        server = StoreServer.start(File.createTempFile("store", ".json").apply { deleteOnExit(); writeText(data.toString()) })
    }

    /** Taps the first Compose element under view (a row with its texts merged) that test picks. */
    private fun tap(view: View, test: (SemanticsConfiguration) -> Boolean) {
        // Uses the merged semantics tree and only considers nodes with an OnClick action. A row's
        // child texts are merged into the clickable node, which the test can then match.
        fun find(v: View): SemanticsNode? = when (v) {
            is RootForTest -> nodes(v.semanticsOwner.rootSemanticsNode).firstOrNull { SemanticsActions.OnClick in it.config && test(it.config) }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // Runs the click action directly, with no touch event. The !! throws when no clickable
        // node matches.
        find(view)!!.config[SemanticsActions.OnClick].action!!()
    }

    /**
     * Matches when any of the node's texts, trimmed, equals text exactly; a substring does not
     * count.
     */
    private fun tap(view: View, text: String) = tap(view) { c -> c.getOrNull(SemanticsProperties.Text)?.any { it.text.trim() == text } == true }

    /** Scrolls the Compose list under view down until text shows. */
    private fun scrollTo(view: View, text: String) =
        idleUntil { node(view) { SemanticsActions.ScrollBy in it }!!.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f); text in texts(view) }

    @Test
    fun pageOpenedFromThePagesListShowsItsTitleAndBody() {
        // With a single Pages tab, the first screen is the page list, which the cast on the next
        // line requires.
        launch { it.copy(theme = it.theme!!.copy(bottom_menu = listOf(BottomBarItem("pages", "Pages")))) }
        val list = screen() as PageListFragment3
        // Waits until two pages are listed, so the list has loaded before a page is opened.
        idleUntil { pages(list).list.size == 2 }
        list.openPage(CategoryItem().apply { id = "401" })
        // The detail holds two items for a page: the title at index 0 and the body HTML at index
        // 1.
        idleUntil { screen() is BlogPostFragment && detail().size == 2 }
        assertEquals("About us", detail()[0]!!.title)
        assertEquals("<p>A small corner shop for everyday things.</p>", detail()[1]!!.title)
        assertTrue("About us" in texts(screen()!!.requireView()))
    }

    @Test
    fun postShowsItsHeadingTagsAndRelatedPosts() {
        launch()
        activity.openMenuItem(menuItem("post", "302", "How to wash cotton tees", "post_type"))
        // Waits for more than four items, since the assertions read indices 0 and 3 and everything
        // from index 4 on.
        idleUntil { screen() is BlogPostFragment && detail().size > 4 }
        val heading = detail()[0]!!
        assertEquals(PageItem.ItemType.POST_HEADING, heading.type)
        // The heading item carries the title, the formatted date and the author in its text, link
        // and url fields, in that order.
        assertEquals(listOf("How to wash cotton tees", "10 Mar 2026", "Alex"), listOf(heading.text, heading.link, heading.url))
        assertEquals(listOf("Guides", "Care"), heading.posts.map { it.name })
        assertEquals(listOf("cotton"), detail()[3]!!.items.map { it.name })
        // Post 303 shares the category Care; 301 (News) does not
        assertEquals(listOf("Related posts", "Caring for a leather wallet · 12 Mar 2026"), detail().values.drop(4).map { it.heading ?: it.text })
        // A tag chip opens the posts of that tag
        node(screen()!!.requireView()) { c -> c.getOrNull(SemanticsProperties.Text)?.any { it.text == "cotton" } == true }!!.config[SemanticsActions.OnClick].action!!()
        // The tag chip's posts screen must list this post and leave out the one without that tag.
        idleUntil { screen() is BlogCategoryFragment && "How to wash cotton tees" in texts(screen()!!.requireView()) }
        assertTrue("Caring for a leather wallet" !in texts(screen()!!.requireView()))
    }

    @Test
    fun categoryPostsPageOnScroll() {
        val data = JsonParser.parseString(File("stubs/server/store.json").readText()).asJsonObject
        // Adds 24 posts, ids 601 to 624, titled Note 1 to Note 24. Each is in category 1, so each
        // lists under News.
        for (i in 1..24) data.getAsJsonArray("posts").add(JsonParser.parseString(
            """{"id": ${600 + i}, "title": "Note $i", "date": "2026-02-01T08:00:00", "slug": "note-$i", "author": "Sam", "categories": [1], "tags": []}"""))
        // The same restart as serve(), done inline because the edit needs the loop above.
        server.stop()
        server = StoreServer.start(File.createTempFile("store", ".json").apply { deleteOnExit(); writeText(data.toString()) })
        launch()
        activity.openMenuItem(menuItem("category", "1", "News", "taxonomy"))
        // A lambda, so each poll reads the list from whatever fragment is showing at that moment.
        val list = { (screen() as BlogCategoryFragment).binding.postList }
        idleUntil { screen() is BlogCategoryFragment && "Spring collection is here" in texts(list()) }
        // Pages hold 20 posts: the last of the 25 comes with the second page
        idleUntil { node(list()) { SemanticsActions.ScrollBy in it }!!.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f); "Note 24" in texts(list()) }
        // Let the scroll end: a frame left pending would stall the next test's Compose dispatcher
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun customTermOpensItsPosts() {
        // Page-list ads are on with none configured. The terms must still list and open with the
        // ads toggle set.
        launch(::pageListAdsOnWithoutAds)
        // The arguments make PageListFragment2 list the categories taxonomy of posts.
        open(PageListFragment2(), Bundle().apply {
            putString("rest_base", "categories"); putString("post_type", "posts"); putString("item_type", "taxonomy")
        })
        val terms = screen() as PageListFragment2
        idleUntil { pages(terms).list.map { it.name } == listOf("News", "Guides") }
        // Index 1 is Guides, in the order just awaited.
        terms.openPage(pages(terms).list[1])
        idleUntil { screen() is CustomSearchResultFragment && "Caring for a leather wallet" in texts(screen()!!.requireView()) }
        val shown = texts((screen() as CustomSearchResultFragment).binding.postList)
        // Lines containing "·" and the author line are dropped, leaving only the post titles in
        // list order.
        assertEquals(listOf("How to wash cotton tees", "Caring for a leather wallet"), shown.filter { !it.contains("·") && it != "Alex" })
    }

    @Test
    fun sideMenuTagEntryOpensTheTagsPosts() {
        launch()
        // Tag id 4 is cotton. Only posts carrying that tag may show.
        activity.openMenuItem(menuItem("post_tag", "4", "cotton", "taxonomy"))
        idleUntil { screen() is CustomSearchResultFragment && "How to wash cotton tees" in texts(screen()!!.requireView()) }
        assertTrue("Caring for a leather wallet" !in texts(screen()!!.requireView()))
    }

    @Test
    fun webViewLoadsTheUrlItWasGivenAndCloses() {
        val web = openOurStory()
        assertEquals("https://example.org/story", shadowOf(web.binding.webView).lastLoadedUrl)
        assertTrue("Our story" in texts(web.binding.webViewTitleBar))
        // Presses the title bar's CLOSE button. After the looper drains, the web view must be gone
        // from the container.
        web.onButtonClick(com.appmysite.baselibrary.titlebar.AMSTitleBar.ButtonType.CLOSE)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() !is WebViewFragment)
    }

    @Test
    fun webViewInterfaceSettingOpensPagesAndPostsInTheWebView() {
        // The CMS setting and the post setting's web-view flag together make pages and posts open
        // in the WebViewFragment at their links, not as native detail.
        launch {
            val settings = it.theme!!.app_settings!!
            it.copy(theme = it.theme!!.copy(bottom_menu = listOf(BottomBarItem("pages", "Pages")), app_settings = settings.copy(
                cms_settings = CmsSettings(1), post_settings = settings.post_settings!!.copy(enable_web_view_interface_bool = 1)
            )))
        }
        val list = screen() as PageListFragment3
        idleUntil { pages(list).list.size == 2 }
        list.openPage(CategoryItem().apply { id = "402" })
        shadowOf(Looper.getMainLooper()).idle()
        // Page 402 loads its own link on the server, not an API address.
        assertEquals("${server.baseUrl}/shipping/", shadowOf((screen() as WebViewFragment).binding.webView).lastLoadedUrl)
        // The menu item's url is the link expected to load for this post.
        activity.openMenuItem(menuItem("post", "301", "Spring collection is here", "post_type", "${server.baseUrl}/spring-collection/"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("${server.baseUrl}/spring-collection/", shadowOf((screen() as WebViewFragment).binding.webView).lastLoadedUrl)
    }

    @Test
    fun blogCategoriesAndCustomPostDetailsAreReadFromTheCacheOffline() {
        // With a single Blog tab, the first screen lists the blog categories.
        launch { it.copy(theme = it.theme!!.copy(bottom_menu = listOf(BottomBarItem("blog_categories", "Blog")))) }
        val custom = Bundle().apply {
            putBoolean("custom_api", true); putString("rest_base", "posts"); putString("post_type", "post"); putString("id", "301")
        }
        // This online pass fetches the category list and post 301, so both can be served from the
        // cache later.
        idleUntil { pages(screen()!!).list.map { it.name } == listOf("News", "Guides") }
        open(BlogPostFragment(), custom)
        idleUntil { detail()[0]?.text == "Spring collection is here" }

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From here on, the device reports no active network and AppConfig.isTestMode is on. The
        // second pass must still yield the same categories, child category and post body.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        AppConfig.isTestMode = true
        open(PageListFragment(), Bundle())
        idleUntil { pages(screen()!!).list.map { it.name } == listOf("News", "Guides") }
        // Care is the child category of Guides, list index 1.
        assertEquals(listOf("Care"), pages(screen()!!).list[1].children!!.map { it.name })
        open(BlogPostFragment(), custom)
        idleUntil { detail()[0]?.text == "Spring collection is here" }
        assertEquals("<p>New tees, jackets and mugs have arrived in the shop this week.</p>", detail()[2]!!.text)
    }

    @Test
    fun aSubcategoryScreenKeepsItsListOnRefreshAndWhenItComesBack() {
        launch()
        open(PageListFragment(), Bundle())
        idleUntil { pages(screen()!!).list.map { it.name } == listOf("News", "Guides") }
        (screen() as PageListFragment).selectPage(pages(screen()!!).list[1])
        // Selecting Guides opens a further PageListFragment for its subcategories, read on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle()
        val guides = screen() as PageListFragment
        guides.refresh()
        // A reload of the top-level categories would have come by now
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        // After the refresh, the subcategory screen must still list only Care.
        assertEquals(listOf("Care"), pages(guides).list.map { it.name })
        // The app was killed meanwhile (the singleton has no list): the screen comes back with its own
        ApiData.instance!!.subCategoryList = null
        // Pushes another screen over the Guides screen. Going back then returns to the Guides
        // screen, which must show Care without the singleton's list.
        open(PageListFragment3(), Bundle())
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Care"), pages(screen()!!).list.map { it.name })
    }

    @Test
    fun pageSearchListsTheMatchesOrNothing() {
        launch(::pageListAdsOnWithoutAds)
        // Two cases: a query with one matching page, and a query with no match.
        for ((query, found) in listOf("shipping" to listOf("Shipping and returns"), "nothing like this" to emptyList())) {
            open(PageListFragment3(), Bundle().apply { putString("searchValue", query); putBoolean("fromSearch", true); putString("postTitle", query) })
            val list = pages(screen()!!)
            // The empty case is finished once the refresh is no longer loading. The other case
            // also waits for items, so the list is not read before they arrive.
            idleUntil { list.pagingItems?.loadState?.refresh is androidx.paging.LoadState.NotLoading && (list.list.isNotEmpty() || found.isEmpty()) }
            assertEquals(found, list.list.map { it.title })
            // The query itself must appear among the list's texts.
            assertTrue(query in texts(list))
        }
    }

    @Test
    fun pageOfALaterListPageOpens() {
        // Adds 22 pages, ids 503 to 524. With the seed's two, the list has 24 pages to page
        // through.
        serve { data -> for (i in 3..24) data.getAsJsonArray("pages").add(JsonParser.parseString(
            """{"id": ${500 + i}, "title": "Page $i", "date": "2026-01-02T08:00:00", "slug": "page-$i", "content": "<p>Page $i.</p>"}""")) }
        launch { it.copy(theme = it.theme!!.copy(bottom_menu = listOf(BottomBarItem("pages", "Pages")))) }
        val list = { (screen() as PageListFragment3).requireView() }
        // 20 pages come with the list; the last 4 when it is scrolled to its end
        scrollTo(list(), "Page 24")
        tap(list(), "Page 24")
        idleUntil { screen() is BlogPostFragment && detail()[0]?.title == "Page 24" }
        // Settles pending frames, as at the end of categoryPostsPageOnScroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun customPostOfACustomPostArchiveOpensUnderItsTitle() {
        launch()
        // A post type archive of posts, opened from the side menu under the title Stories.
        activity.openMenuItem(menuItem("posts", "0", "Stories", "post_type_archive"))
        idleUntil { screen() is PageListFragment2 && "Spring collection is here" in texts(screen()!!.requireView()) }
        tap(screen()!!.requireView(), "Spring collection is here")
        idleUntil { screen() is BlogPostFragment && detail().isNotEmpty() }
        // The post must open with its own title shown in the detail view's title bar.
        assertTrue("Spring collection is here" in texts((screen() as BlogPostFragment).binding.pageDetailView.titleBar))
    }

    @Test
    fun postDetailShowsItsDateAuthorCategoriesAndImage() {
        launch()
        activity.openMenuItem(menuItem("post", "302", "How to wash cotton tees", "post_type"))
        idleUntil { screen() is BlogPostFragment && detail().size > 2 }
        val view = (screen() as BlogPostFragment).binding.pageDetailView
        val shown = texts(view)
        // shown.toString() becomes the failure message, so a failure lists every text found. Date
        // and author are joined by " · ", categories by ", ".
        assertTrue(shown.toString(), shown.containsAll(listOf("How to wash cotton tees", "10 Mar 2026 · Alex", "Guides, Care")))
        // The image ratio is used only for sizing and must never show as text.
        assertTrue("16:9" !in shown)
        // Collects ImageViews depth-first. The wait below needs exactly one in the detail's last
        // child, a ScrollView, sized at 16:9 with integer division: a width of 1080 gives a height
        // of 1080 × 9 / 16 = 607.
        fun images(v: View): List<ImageView> = if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)
        // The featured image (the store's ratio 16:9) in the content
        idleUntil { images(view.getChildAt(view.childCount - 1) as ScrollView).singleOrNull()?.let { it.width > 0 && it.height == it.width * 9 / 16 } == true }
    }

    @Test
    fun pagesListRetriesWhenTheStoreIsBack() {
        // Not launch(): the default data has to be read from the server before it stops and before
        // the activity is built.
        val data = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        ApiData.instance!!.saveDefaultData(context, data.copy(theme = data.theme!!.copy(bottom_menu = listOf(BottomBarItem("pages", "Pages")))))
        // The port is kept so the server can come back at the same address that the saved default
        // data refers to.
        val port = URL(server.baseUrl).port
        server.stop()
        // Points the base-URL property at the address of the server just stopped.
        System.setProperty(StoreServer.PROPERTY, server.baseUrl)
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = { (screen() as PageListFragment3).requireView() }
        idleUntil { "Something went wrong. Tap to retry." in texts(list()) }
        // Restarts on the remembered port. Only the tap below makes the list load again.
        server = StoreServer.start(port = port)
        tap(list(), "Something went wrong. Tap to retry.")
        idleUntil { texts(list()).containsAll(listOf("About us", "Shipping and returns")) }
    }

    @Test
    fun customPageShowsItsItemsAndAChipOpensOne() {
        // Adds the tag organic with parent 4, cotton, so the cotton entry's custom page has one
        // tag under it.
        serve { it.getAsJsonArray("terms").add(JsonParser.parseString(
            """{"id": 5, "name": "organic", "slug": "organic", "parent": 4, "taxonomy": "post_tag", "description": ""}""")) }
        launch()
        activity.openMenuItem(menuItem("tags", "0", "Tags", "post_type_archive"))
        // The tags archive lists one entry.
        idleUntil { screen() is PageListFragment2 && pages(screen()!!).list.size == 1 }
        // The archive's one entry, the tag cotton, opens its custom page: the tags under it
        tap(screen()!!.requireView()) { true }
        // Texts are trimmed before matching, since the chip's text may carry surrounding spaces.
        idleUntil { screen() is BlogPostFragment && "organic" in texts(screen()!!.requireView()).map { it.trim() } }
        tap(screen()!!.requireView(), "organic")
        idleUntil { screen() is WebViewFragment }
        // The tag chip opens the tag's link on the server in the web view.
        assertEquals("${server.baseUrl}/tag/organic/", shadowOf((screen() as WebViewFragment).binding.webView).lastLoadedUrl)
    }

    @Test
    fun webViewVideoGoesFullScreenWithoutTheTitleBar() {
        val web = openOurStory()
        // Uses the chrome client the fragment set on its web view.
        val chrome = shadowOf(web.binding.webView).webChromeClient!!
        // Simulates a video entering full screen, with a bare view and no callback. The title bar
        // must hide, then return on onHideCustomView.
        chrome.onShowCustomView(View(activity), null)
        assertEquals(View.GONE, web.binding.webViewTitleBar.visibility)
        chrome.onHideCustomView()
        assertEquals(View.VISIBLE, web.binding.webViewTitleBar.visibility)
        // The status and navigation bars are back
        assertEquals(0, activity.window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
    }
}
