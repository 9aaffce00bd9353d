/*
 * Starts CheckoutActivity from an explicit intent and checks that R.id.container holds a
 * ContentFragment, both at start and after recreation, with exactly one such fragment.
 */
package app.cdm.netapp.android.ui.activities

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.R
import dashboard.ContentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {

    @Test
    fun anIntentStartsCheckoutActivityOnContentFragment() {
        // a back end that never answers keeps the content on ContentFragment
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The loopback socket on a free port, with a backlog of one, takes connections into its
        // backlog but nothing reads them, so requests sent to netapp.baseUrl get no answer during
        // the test.
        System.setProperty("netapp.baseUrl", "http://127.0.0.1:${silent.localPort}")
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, CheckoutActivity::class.java)
        assertNotNull(intent.resolveActivity(context.packageManager))
        val controller = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup()
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.container) is ContentFragment)
        // Turned, it keeps its one ContentFragment
        assertEquals(1, controller.recreate().get().supportFragmentManager.fragments.count { it is ContentFragment })
        // The global property and the socket are released so that later tests reach their own
        // server.
        System.clearProperty("netapp.baseUrl")
        silent.close()
    }
}
