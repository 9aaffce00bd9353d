/*
 * Callback that writes each received string into a Compose MutableState.
 */
package dashboard

import androidx.compose.runtime.MutableState

class SetStateLambda(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
