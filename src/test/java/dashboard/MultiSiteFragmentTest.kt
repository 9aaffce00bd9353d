/*
 * Runs MainActivity under Robolectric against a StoreServer started for each test, with "store-us"
 * as the current client id. The test waits for the store chooser, reads its rows, and taps the
 * German store. It then checks that the pick was written to shared preferences and that a restart
 * intent was fired. A second MainActivity is built from that intent and must move past the chooser
 * with the euro default data loaded. GlobalSettings and NetworkUtils hold process-wide fields, so
 * stop() resets them after the test.
 */
package dashboard

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.ui.activities.MainActivity
import config.GlobalSettings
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
import utils.NetworkUtils

@RunWith(RobolectricTestRunner::class)
class MultiSiteFragmentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StoreServer

    @Before
    fun start() {
        server = StoreServer.start()
    }

    @After
    fun stop() {
        server.stop()
        // These globals outlive the activity, so they are cleared here. A store chosen in one test
        // must not become the starting store of the next.
        GlobalSettings.clientId = ""
        GlobalSettings.clientSecret = ""
        NetworkUtils.isFromMultiSite = false
    }

    /**
     * Polls done, running the main looper and sleeping 20 ms on each pass. The pause lets server
     * responses from other threads arrive. After 10 s it stops looping, and the final assert fails
     * the test.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun theStartOffersTheStoresAndAPickRestartsItOnTheChosenStore() {
        // Set before the activity is built. The "(selected)" mark expected on the United States
        // row depends on this value.
        GlobalSettings.clientId = "store-us"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.findFragmentById(R.id.container) is MultiSiteFragment }
        // Every child of amsMergeApp is cast to TextView, so any other kind of child would throw
        // here.
        val stores = (main.supportFragmentManager.findFragmentById(R.id.container) as MultiSiteFragment).binding.amsMergeApp
        val rows = stores.children.map { (it as TextView).text.toString() }.toList()
        assertEquals(listOf("Our stores", "Corner Shop - United States (selected)", "Corner Shop DE - Germany"), rows)
        assertEquals(View.GONE, main.mImagesGroup.visibility)

        // Index 0 is the "Our stores" header, so index 2 is the Germany row.
        stores.getChildAt(2).performClick()
        val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // Both values are compared as one Pair, so a failure shows the id and the secret together.
        assertEquals("store-de" to "secret-de", prefs.getString("client_id", null) to prefs.getString("client_secret", null))
        assertTrue(prefs.getBoolean("multiSite", false))
        // nextStartedActivity removes the intent from the shadow's queue. The same intent is
        // reused to build the restarted activity.
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)

        // The restarted start loads that store's default data and goes on past the chooser
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // A lambda, because the container's fragment changes while the restarted start runs.
        val screen = { again.supportFragmentManager.findFragmentById(R.id.container) }
        // home comes as a screen (monetization) or, when the launcher set the environment, as HomeActivity
        idleUntil { screen() !is ContentFragment || shadowOf(again).peekNextStartedActivity() != null }
        // The euro symbol shows that the German store's default data replaced the US data.
        assertEquals("€", ApiData.getDefaultData(context).currency_symbol)
        assertTrue(screen() !is MultiSiteFragment)
    }
}
