/*
 * Writes the received value into a Compose string state.
 */
package dashboard

import androidx.compose.runtime.MutableState

class SetValueStateAction(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
