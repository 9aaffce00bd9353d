/*
 * Writes the received query into a Compose string state.
 */
package dashboard

import androidx.compose.runtime.MutableState

class SetStringStateAction(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(query: String) {
        state.value = query
    }
}
