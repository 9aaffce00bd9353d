package t4

import app.cdm.netapp.android.ui.activities.MainActivity

/**
 * R8 lambda Runnable of MainActivity.refreshOnUiThread: refreshes what the activity's content holder holds.
 */
class b_2(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.contentHolder?.refresh()
    }
}
