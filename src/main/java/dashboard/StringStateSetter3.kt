/*
 * Writes each received string into the Compose state, so readers of that state recompose.
 */
package dashboard

import androidx.compose.runtime.MutableState

class StringStateSetter3(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(p1: String) {
        val query = p1
        state.value = query
    }

}
