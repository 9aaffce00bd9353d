/*
 * Callback that writes each received string into the given Compose state.
 */
package dashboard

import androidx.compose.runtime.MutableState

class StringStateSetter2(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
