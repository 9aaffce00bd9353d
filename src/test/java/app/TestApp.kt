package app

import android.app.Application
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The application under Robolectric. After each test the main looper runs what is due: a Compose
 * dispatch left pending when the next test resets the looper would stall Compose (and its Paging
 * lists) for the rest of the run.
 */
class TestApp : Application(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        // Work a test left behind may fail now that its server is stopped (it was dropped before):
        // only the flush matters, so idle again past a failure.
        repeat(10) { if (runCatching { shadowOf(Looper.getMainLooper()).idle() }.isSuccess) return }
    }
}
