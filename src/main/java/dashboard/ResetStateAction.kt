/*
 * Restores textState to defaultText and sets visibleState to false, in that order.
 */
package dashboard

import androidx.compose.runtime.MutableState

internal class ResetStateAction(
    private val textState: MutableState<String>,
    private val defaultText: String,
    private val visibleState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        textState.value = defaultText
        visibleState.value = false
    }
}
