/*
 * Collects paged order data from the fragment's ListingViewModel flow and submits each PagingData
 * to its adapter.
 */
package dashboard

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import app.viewmodel.ListingViewModel

class MyOrdersDataLoader(private val fragment: MyOrdersFragment) {
    /**
     * Suspends while collecting; the cast fails if viewModel is another type.
     */
    suspend fun load() {
        (fragment.viewModel as ListingViewModel).flow.collect(
            OrdersFlowCollector(
                fragment
            )
        )
    }

    class OrdersFlowCollector(private val fragment: MyOrdersFragment) : FlowCollector<PagingData<Any>> {
        override suspend fun emit(value: PagingData<Any>) {
            fragment.mAdapter.submitData(value)
        }
    }
}
