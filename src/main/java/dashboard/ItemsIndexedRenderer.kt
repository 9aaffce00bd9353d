package dashboard

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import kotlin.jvm.internal.Ref

class ItemsIndexedRenderer(private val host: MyOrdersFragment, private val index: Ref.IntRef) {
    @Composable
    fun invoke(p1: LazyItemScope, p2: Int) {
        // p2 is the item's own index in the list; the shared counter only counts the calls.
        val orderId = p2
        host.OrderItem(orderId)
        index.element++
    }

}
