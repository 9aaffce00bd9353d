package app.cdm.netapp.android.ui.activities

/**
 * MainActivity.refreshOnUiThread's Runnable: refreshes what the activity's content holder holds.
 */
class ContentRefreshRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.contentHolder?.refresh()
    }
}
