/*
 * Writes each received string into the Compose state, triggering recomposition.
 */
package dashboard

import androidx.compose.runtime.MutableState

class StateValueSetter2(
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
