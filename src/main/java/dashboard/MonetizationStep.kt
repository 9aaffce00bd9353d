/*
 * Runs after one monetization item is handled, either processing the item at the next index or, at
 * the last index, passing the default data back to the fragment to continue.
 */
package dashboard

import app.cdm.netapp.android.network.models.defaultData.AppMonetizationDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import kotlin.jvm.internal.Lambda

// Advances to the next monetization item, or finishes once the last one has been handled.
class MonetizationStep(
    val index: Int,
    val data: DefaultData,
    val loader: MonetizationFragment,
    val items: List<AppMonetizationDataItem>,
) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {

        val last = items.size - 1
        val data = data

        val loader = loader

        val index = index

        // With three items last is 2, so index 2 continues while 0 or 1 process the next item.
        if (index == last) {
            loader.continueAfterMonetization(data)
        } else {
            MonetizationFragment.processMonetizationItem(index + 1, data, loader, items)

        }
    }
}
