// Stand-in for the ad SDK behind the app's single-ad path: no ad is fetched; the ad's slot shows an empty placeholder.
package utils

import android.app.Activity
import android.widget.LinearLayout
import app.cdm.netapp.android.network.models.defaultData.Ad

object AdManager {
    /** Shows ad in the slot of its position, then calls onDone. */
    fun show(ad: Ad, top: LinearLayout, bottom: LinearLayout, activity: Activity, onDone: () -> Unit) {
        AdLoader.placeholder(AdLoader.slot(ad.ad_position, top, bottom))
        onDone()
    }
}
