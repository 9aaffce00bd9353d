/*
 * Robolectric tests of MainActivity's start-up against a local StoreServer. One test lets the
 * activity load until ApiData holds dashboard data, then checks that the stored default data
 * points its product API at the server. The other test stops the server first and expects the
 * DefaultDataFragment error screen, with no dashboard stored. start() gives each test a fresh
 * server. stop() shuts it down and clears the base-URL property, so no test inherits another's
 * address.
 */
package dashboard

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StoreServer

@RunWith(RobolectricTestRunner::class)
class ContentFragmentTest {
    private lateinit var server: StoreServer
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server = StoreServer.start()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("netapp.baseUrl")
    }

    /**
     * Polls done for up to 10 seconds, draining the main looper and sleeping 20 ms between checks
     * so work off the main thread can finish. On timeout it returns silently, and the assertions
     * that follow fail instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun startLoadsDefaultDataSettingsAndDashboardIntoTheStore() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { ApiData.getDashboardData(context) != null }

        val defaultData = ApiData.getDefaultData(context)
        assertTrue(defaultData.api_version_info!!.api_ams_wc_get_products!!.apiUrl!!.startsWith(server.baseUrl))
        assertNotNull(ApiData.getSettingsData(context))
        assertTrue(ApiData.getDashboardData(context)!!.isNotEmpty())
    }

    @Test
    fun startWithoutTheServerShowsTheDefaultDataErrorScreen() {
        val url = server.baseUrl
        // The address is read before the server stops, so the property names an address whose
        // server is already gone.
        server.stop()
        System.setProperty("netapp.baseUrl", url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is DefaultDataFragment }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is DefaultDataFragment)
        assertEquals(null, ApiData.getDashboardData(context))
    }
}
