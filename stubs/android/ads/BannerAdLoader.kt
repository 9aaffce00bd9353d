// Stand-in for the ad SDK behind the app's banner path: no banner is fetched; the banner's slot shows an empty placeholder.
package ads

import android.app.Activity
import android.widget.LinearLayout
import utils.AdLoader

object BannerAdLoader {
    /** Shows the banner adUnitId in the slot of adPosition, then calls onDone. */
    fun load(top: LinearLayout, bottom: LinearLayout, activity: Activity, adUnitId: String?, adPosition: String?, onDone: () -> Unit) {
        AdLoader.placeholder(AdLoader.slot(adPosition, top, bottom))
        onDone()
    }
}
