/*
 * Checks that AppUtils.translate hands its text back through both a lambda and a
 * TranslationCallback object. It also checks that a call made on a worker thread delivers its
 * result on the main thread.
 */
package utils

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @Test
    fun translateHandsTheTextBackOnTheMainThreadThroughBothCallbackForms() {
        val got = mutableListOf<String>()
        AppUtils.translate("Pages") { got += it }
        AppUtils.translate("Version", object : AppUtils.TranslationCallback {
            override fun onTranslationComplete(translatedText: String) { got += translatedText }
        })
        // Both calls made on the test's main thread have already delivered, in call order, before
        // the main looper is idled.
        assertEquals(listOf("Pages", "Version"), got)

        var thread: Thread? = null
        // join only waits for the worker thread to finish; the callback's effects are asserted
        // after idle() drains the main looper, and it must have run on the looper's thread.
        Thread { AppUtils.translate("Rewards") { got += it; thread = Thread.currentThread() } }
            .apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Rewards", got.last())
        assertEquals(Looper.getMainLooper().thread, thread)
    }
}
