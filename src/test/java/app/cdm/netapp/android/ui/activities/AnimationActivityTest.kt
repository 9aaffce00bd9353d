/*
 * Checks that AnimationActivity is declared so that an explicit intent resolves, and that once set
 * up, its content root holds a ComposeView, meaning its content was set through Compose.
 */
package app.cdm.netapp.android.ui.activities

import android.content.Intent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimationActivityTest {

    @Test
    fun anIntentStartsAnimationActivityOnItsComposeContent() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, AnimationActivity::class.java)
        // A non-null result means the package manager has an entry for the activity.
        assertNotNull(intent.resolveActivity(context.packageManager))
        val activity = Robolectric.buildActivity(AnimationActivity::class.java, intent).setup().get()
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ComposeView)
    }
}
