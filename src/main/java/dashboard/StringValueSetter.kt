/*
 * Stores each received string in the given MutableState, replacing its previous value.
 */
package dashboard

import androidx.compose.runtime.MutableState

class StringValueSetter(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(p1: String) {
        val string = p1
        state.value = string
    }

}
