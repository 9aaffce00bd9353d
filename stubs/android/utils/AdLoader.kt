// Stand-in for the ad SDK behind the app's ad loader: no ad is fetched; each ad slot shows an empty placeholder.
package utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import app.cdm.netapp.android.network.models.defaultData.DefaultData

class AdLoader(private val activity: Activity) {

    /** The ads of a screen (screenKey) into its top and bottom slots: here, a placeholder in each. */
    fun loadAds(activity: Activity, defaultData: DefaultData, screenKey: String, top: LinearLayout, bottom: LinearLayout) {
        placeholder(top)
        placeholder(bottom)
    }

    companion object {
        /** An empty grey banner-sized box in the slot, in place of what it held. */
        fun placeholder(slot: LinearLayout) {
            slot.removeAllViews()
            val box = View(slot.context)
            box.setBackgroundColor(Color.rgb(224, 224, 224))
            slot.addView(box, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (50 * slot.resources.displayMetrics.density).toInt()))
            slot.visibility = View.VISIBLE
        }

        /** The slot that an ad's position names: "top", else the bottom one. */
        fun slot(position: String?, top: LinearLayout, bottom: LinearLayout) = if (position == "top") top else bottom
    }
}
