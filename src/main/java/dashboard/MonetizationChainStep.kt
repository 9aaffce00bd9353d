package dashboard

import app.cdm.netapp.android.network.models.defaultData.AppMonetizationDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData

/**
 * One step of the chain. With 3 items, index 2 ends the chain, while index 0 or 1 handles the next
 * item.
 */
class MonetizationChainStep(
    private val index: Int,
    private val data: DefaultData,
    private val owner: MonetizationFragment,
    private val items: List<AppMonetizationDataItem>
) : () -> Unit {
    override fun invoke() {
        // After the last item the chain ends; otherwise the next item is handled.
        if (index == items.size - 1) owner.continueAfterMonetization(data)
        else MonetizationFragment.processMonetizationItem(index + 1, data, owner, items)
    }
}
