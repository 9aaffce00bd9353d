package dashboard

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import kotlin.jvm.internal.Ref

class ItemsIndexedRenderer(private val host: MyOrdersFragment, private val index: Ref.IntRef) {
    @Composable
    fun invoke(p1: LazyItemScope, p2: Int) {
        // The counter is shared: each call renders the current value and then increments it. p2 is
        // ignored.
        val orderId = index.element
        host.OrderItem(orderId)
        index.element++
    }

}
