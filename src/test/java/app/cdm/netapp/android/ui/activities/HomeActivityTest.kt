/*
 * Drives HomeActivity under Robolectric against a StoreServer started before each test; afterwards
 * the server stops and the process-wide Room cache is emptied on a worker thread. launch saves a
 * DefaultData that mixes the test's own data with the server's endpoints and settings before
 * building the activity, so each test picks its own tabs or side menu. The tests read the screen
 * as the fragment in R.id.container plus the title bar's left button. They cover tab switches,
 * pushed screens and back presses, the cached side menu, the offline screen, and MainActivity's
 * route to HomeActivity.
 */
package app.cdm.netapp.android.ui.activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.defaultData.ApiEndpoint
import app.cdm.netapp.android.network.models.defaultData.ApiVersionInfo
import app.cdm.netapp.android.network.models.defaultData.AppMonetizationDataItem
import app.cdm.netapp.android.network.models.defaultData.BottomBarItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.defaultData.Theme
import app.idleUntil
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import config.GlobalSettings
import dashboard.DashboardFragment
import dashboard.HomeMenuFragment
import dashboard.MonetizationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screens.NoNetworkFragment
import server.StoreServer
import utils.NetworkUtils
import viewmodel.NetworkStateViewModel
import java.net.URL
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Three bottom tabs: index 0 is home, which shows the dashboard, and index 1 is the menu tab
     * used below.
     */
    private val tabs = listOf(BottomBarItem("home", "Home"), BottomBarItem("menu", "More"), BottomBarItem("cart", "Cart"))

    private lateinit var server: StoreServer
    private lateinit var activity: HomeActivity

    @Before
    fun startServer() {
        server = StoreServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
        // The database outlives the test (one instance per process)
        thread { AppDatabase.getInstance(context).clearAllTables() }.join()
    }

    /** The shell on data, with the stand-in server's endpoints (the side menu's only where data has it) and settings. */
    private fun launch(data: DefaultData): HomeActivity {
        // The server's own default data, fetched over HTTP on the test thread, supplies the
        // endpoints and the app settings.
        val served = Gson().fromJson(URL("${server.baseUrl}/api/default").readText(), DefaultData::class.java)
        // Every endpoint comes from the server except the menu endpoint, which comes from data and
        // is null unless the test sets it, so the side menu loads only in the test that asks for
        // it. The theme is the test's own, or a blank Theme, with the server's app_settings.
        ApiData.instance!!.saveDefaultData(context, data.copy(
            api_version_info = served.api_version_info!!.copy(api_ams_wc_get_menu = data.api_version_info?.api_ams_wc_get_menu),
            theme = (data.theme ?: Theme()).copy(app_settings = served.theme!!.app_settings)))
        // The data is saved before the activity is built, so the shell reads it while setting up.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** The shell title bar's left button as shown: "Back", "Menu", or null for NONE. */
    private fun leftButton(view: View = activity.mBinding.titleBar): String? = when (view) {
        is TextView -> view.text.toString().takeIf { view.visibility == View.VISIBLE && it in listOf("Back", "Menu") }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { leftButton(view.getChildAt(it)) }
        else -> null
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        // Running the looper lets the fragment pop finish before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsPushedScreensAndBackFollowTheNavigationRules() {
        activity = launch(DefaultData(theme = Theme(bottom_menu = tabs)))
        // Home is the first tab: the dashboard, under its own title bar
        assertTrue(screen() is DashboardFragment)
        assertEquals(View.GONE, activity.mBinding.titleBar.visibility)

        // Child 1 of the bottom bar is the "More" tab, the menu entry of tabs.
        activity.mBinding.bottomBar.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tabRoot = screen() as HomeMenuFragment
        // A screen opened as a tab root gets fromBottom set and shows no left button.
        assertTrue(tabRoot.requireArguments().getBoolean("fromBottom"))
        assertNull(leftButton())

        tabRoot.navigateTo(NoNetworkFragment())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is NoNetworkFragment)
        // Pushing a screen records its class name in NetworkUtils.currentScreen and gives it a
        // Back button.
        assertEquals(NoNetworkFragment::class.java.name, NetworkUtils.currentScreen)
        assertEquals("Back", leftButton())

        // Back pops the pushed screen to the tab root, a second back returns to the home tab, and
        // only the third, pressed on home, finishes the activity.
        back()
        assertTrue(screen() is HomeMenuFragment)
        back()
        assertTrue(screen() is DashboardFragment)
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun sideMenuShowsTheCachedMenusAndOpensFromTheMenuButton() {
        val menuUrl = "${server.baseUrl}/store/menus"
        // Only this test passes a menu endpoint, pointing at the server's menus.
        activity = launch(DefaultData(api_version_info = ApiVersionInfo(api_ams_wc_get_menu = ApiEndpoint(menuUrl))))
        val list = activity.findViewById<RecyclerView>(R.id.rv_menu)!!
        // The menu loads from the server asynchronously, and three rows appear once it arrives.
        idleUntil { list.adapter!!.itemCount == 3 }
        // With a side menu, the left button reads Menu.
        assertEquals("Menu", leftButton())
        var cached: List<String> = emptyList()
        // Room refuses the main thread, so the cache is read on a new thread and joined; primary
        // rows come first, then the secondary ones.
        thread {
            val menus = AppDatabase.getInstance(context).menuDao()
            cached = (menus.getPrimaryMenu() + menus.getMenuItems()).map { it.title }
        }.join()
        assertEquals(listOf("Shop", "Blog", "About us"), cached)

        activity.onLeftButtonClick(AMSTitleBar.LeftButton.MENU)
        idleUntil { activity.mBinding.drawerLayout.isDrawerOpen(GravityCompat.START) }
        // The list is measured and laid out by hand at 800 by 800 so that its first row has a view
        // holder to read and click.
        list.measure(0, 0)
        list.layout(0, 0, 800, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Shop", row.text)
        // Tapping a menu row closes the drawer again.
        row.performClick()
        idleUntil { !activity.mBinding.drawerLayout.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun offlineScreenShowsWithoutNetworkAndLeavesWhenItIsBack() {
        activity = launch(DefaultData(theme = Theme(bottom_menu = tabs)))
        // Opens tab 1 through selectBottomTab rather than through a click on the bar.
        activity.selectBottomTab(1)
        val tabRoot = screen() as HomeMenuFragment
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to any code that reads the network
        // from ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // checkNetwork reports false, and once the looper runs, NoNetworkFragment replaces the tab
        // root.
        assertFalse(tabRoot.checkNetwork(context, tabRoot))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is NoNetworkFragment)

        // Setting networkState to true on the activity-scoped NetworkStateViewModel acts as the
        // network coming back, and the tab root returns.
        ViewModelProvider(activity)[NetworkStateViewModel::class.java].networkState.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen() is HomeMenuFragment)
    }

    @Test
    fun startGoesHomeThroughMonetizationUnlessTheLauncherSetTheEnvironment() {
        val items = listOf(AppMonetizationDataItem("1", "Plan"), AppMonetizationDataItem("2", "Offer"))
        ApiData.instance!!.saveDefaultData(context, DefaultData(app_monetization_data = items))
        // With environmentSet false, showHomeFragment first puts MonetizationFragment in the
        // container; with it true, it does not. In both cases HomeActivity is started next and
        // MainActivity finishes.
        for (environmentSet in listOf(false, true)) {
            GlobalSettings.environmentSet = environmentSet
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.showHomeFragment()
            // Runs the pending fragment transaction so the container can be checked at once.
            main.supportFragmentManager.executePendingTransactions()
            assertEquals(!environmentSet, main.supportFragmentManager.findFragmentById(R.id.container) is MonetizationFragment)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(HomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertTrue(main.isFinishing)
        }
        // environmentSet is global, so it is put back to false for the tests that follow.
        GlobalSettings.environmentSet = false
    }
}
