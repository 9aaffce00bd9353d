/*
 * Callback that writes each received string into the Compose state.
 */
package dashboard

import androidx.compose.runtime.MutableState

class TextStateSetter(val s: MutableState<String>) : (String) -> Unit {
    override fun invoke(p1: String) { s.value = p1 }
}
