/*
 * Robolectric tests that start MainActivity and check what its start-up leaves behind: the layout
 * and the first fragment in the container, the launcher extras written into GlobalSettings and
 * shared preferences, and the push extras kept in NetworkUtils. Each test builds the activity with
 * setup(), so onCreate through onResume have run before any assertion. The tests share
 * process-wide state through GlobalSettings, NetworkUtils and a system property, and the first
 * test clears that property again at its end.
 */
package app.cdm.netapp.android.ui.activities

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import config.GlobalSettings
import dashboard.ContentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import utils.NetworkUtils

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheMainLayoutWithContentFragment() {
        // a back end that never answers keeps the start on ContentFragment
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The property is set before buildActivity so that start-up already sees it. Port 0 lets
        // the system pick a free port. Nothing ever accepts on this socket, so requests can
        // connect but get no reply.
        System.setProperty("netapp.baseUrl", "http://127.0.0.1:${silent.localPort}")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val parent = activity.findViewById<ConstraintLayout>(R.id.cl_parent)!!
        assertTrue(activity.findViewById<View>(R.id.images_group) is Group)
        // the overlay is cl_parent's own child (the screens in the container have progress bars of their own)
        val overlay = parent.children.first { it.id == R.id.progress_bar }
        // The overlay must be a RelativeLayout. The first call above throws if no direct child of
        // cl_parent carries progress_bar, so a nested view with that id cannot match.
        assertTrue(overlay is RelativeLayout)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ContentFragment)

        // No looper idling happens between this call and the check, so the overlay is expected to
        // change visibility at once.
        activity.setProgressVisible(true)
        assertEquals(View.VISIBLE, overlay.visibility)
        // Turned, it keeps its one ContentFragment
        assertEquals(1, controller.recreate().get().supportFragmentManager.fragments.count { it is ContentFragment })
        // Clears the property and closes the socket so that later tests in the process start
        // without this silent back end.
        System.clearProperty("netapp.baseUrl")
        silent.close()
    }

    @Test
    fun launcherExtrasChooseEnvironmentAndStoreCredentials() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("AmsClientID", "client-1")
            .putExtra("AmsClientSecret", "secret-1")
            .putExtra("AMSEnvironment", "stage")
        // No idling follows setup(), so the extras must already have been read by the time the
        // activity is resumed.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertEquals("stage", GlobalSettings.environment)
        assertTrue(GlobalSettings.environmentSet)
        assertEquals("https://stage.app.platform.example/", GlobalSettings.appBaseUrl)
        assertEquals("client-1", GlobalSettings.clientId)
        val prefs = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
        // The secret is not checked in GlobalSettings. It is read from the CMS_SHARED_PREFERENCES
        // file, opened with mode 0 (private), under client_secret.
        assertEquals("secret-1", prefs.getString("client_secret", null))
    }

    @Test
    fun pushExtrasAreKeptForTheShell() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("item_id", "42").putExtra("item_type", "product")
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The two extras are expected to raise the flag and to be copied into notificationHandler,
        // which must be non-null once start-up has finished.
        assertTrue(NetworkUtils.hasNotification)
        assertEquals("42", NetworkUtils.notificationHandler!!.item_id)
        assertEquals("product", NetworkUtils.notificationHandler!!.item_type)
    }
}
