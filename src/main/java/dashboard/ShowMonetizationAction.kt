/*
 * Runs one monetization step for the given item index, using the fragment's default data and item
 * list.
 */
package dashboard

import app.cdm.netapp.android.network.models.defaultData.AppMonetizationDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData

class ShowMonetizationAction(
    private val index: Int,
    private val defaultData: DefaultData,
    private val owner: MonetizationFragment,
    private val items: List<AppMonetizationDataItem>
) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is detached, so the step only runs while an
        // activity is attached.
        owner.requireActivity()
        val step = MonetizationChainStep(index, defaultData, owner, items)
        step.invoke()
    }
}
