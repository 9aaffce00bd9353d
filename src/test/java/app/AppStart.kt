/*
 * Launches MainActivity under Robolectric against a StoreServer, or against netapp.baseUrl when
 * that property is set, and follows each activity the app starts. A single loop idles the main
 * looper, swaps in any newly started activity and compares a text description of the screen with
 * the previous one. When the description stops changing, or after 20 s, it is printed and the
 * decor view is drawn into target/screen.png.
 */
package app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.cdm.netapp.android.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.StoreServer
import java.io.File

/**
 * The app's start here (README): starts the stand-in store server (unless netapp.baseUrl is set), launches
 * MainActivity under Robolectric, runs the main looper until the screen settles, then prints the shown screen
 * and its visible texts and saves target/screen.png.
 * Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        if (System.getProperty("netapp.baseUrl") == null) StoreServer.start()
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var last = ""
        var same = 0
        val deadline = System.currentTimeMillis() + 20_000
        // The loop stops after five unchanged readings in a row, which means six equal
        // descriptions; with the 200 ms sleeps, the screen must stay the same for about a second.
        while (System.currentTimeMillis() < deadline && same < 5) {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric only records a started activity's intent, so the loop builds the
            // activity from that intent in order to follow it. Reading nextStartedActivity also
            // consumes the intent, so each started activity is built once.
            shadowOf(activity.application).nextStartedActivity?.let { next ->
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
            }
            val now = describe(activity)
            same = if (now == last) same + 1 else 0
            last = now
            Thread.sleep(200)
        }
        println(last)
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, which a view that was never laid out would
        // give, so each side is kept at 1 or more.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to target/screen.png")
    }

    private fun describe(activity: Activity): String {
        val out = StringBuilder("screen: ${activity.javaClass.name}\n")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden }
                .forEach { out.append("fragment: ${it.javaClass.name}\n") }
        }
        texts(activity.window.decorView, out)
        return out.toString()
    }

    private fun texts(view: View, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.append("text: ${view.text}\n")
        // Compose text has no TextView, so it is read from the unmerged semantics tree, where each
        // Text node keeps its own entry.
        if (view is RootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun semantics(node: SemanticsNode, out: StringBuilder) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.append("text: $it\n") }
        node.children.forEach { semantics(it, out) }
    }
}
