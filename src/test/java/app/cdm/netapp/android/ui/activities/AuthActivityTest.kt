/*
 * Runs AuthActivity against a StoreServer started and stopped around each test; the first screen
 * depends on whether admin_token is saved in CMS_SHARED_PREFERENCES. The second test waits for the
 * account's apps from the server, toggles the list's layout and logs out, then expects a new
 * AuthActivity and the token removed.
 */
package app.cdm.netapp.android.ui.activities

import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import dashboard.LoginFragment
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
import server.StoreServer

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private lateinit var server: StoreServer

    @Before
    fun start() {
        server = StoreServer.start()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Unlike the shared idleUntil, this version only runs tasks already due on the main looper and
     * never moves its clock forward; it still fails after 10 s.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun screen(activity: AuthActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun showsTheLoginWithoutAnAdminTokenAndMyAppsWithOne() {
        val login = Robolectric.buildActivity(AuthActivity::class.java).setup()
        assertTrue(screen(login.get()) is LoginFragment)
        // Turned, it shows the one login it had
        assertEquals(1, login.recreate().get().supportFragmentManager.fragments.count { it.id == R.id.container })
        // commit writes synchronously, so the activity built next already sees the token.
        prefs.edit().putString("admin_token", "maker-token-1").commit()
        assertTrue(screen(Robolectric.buildActivity(AuthActivity::class.java).setup().get()) is MyAppsFragment)
    }

    @Test
    fun myAppsListsTheAccountsAppsTogglesListAndGridAndLogsOut() {
        prefs.edit().putString("admin_token", "maker-token-1").commit()
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        val myApps = screen(activity) as MyAppsFragment
        val view = myApps.binding.amsMyApps
        // The apps arrive from the server asynchronously, so the looper runs until the list fills.
        idleUntil { view.apps.isNotEmpty() }
        assertEquals(listOf("Corner Shop", "Corner Blog"), view.apps)

        // The list starts in grid layout: the first click leaves it, and the second click returns
        // to it.
        view.gridView.performClick()
        assertFalse(view.recyclerMyApps.layoutManager is GridLayoutManager)
        view.gridView.performClick()
        assertTrue(view.recyclerMyApps.layoutManager is GridLayoutManager)
        // Both apps from the server are bound in the grid.
        assertEquals(2, view.recyclerMyApps.adapter!!.itemCount)

        myApps.binding.btnLogout.performClick()
        // Logout starts the next activity asynchronously; peek waits for it without consuming the
        // intent, which is read below.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(prefs.getString("admin_token", null))
    }
}
