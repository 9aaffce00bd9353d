/*
 * Function object that writes each received string into the wrapped MutableState, so composables
 * reading it recompose.
 */
package dashboard

import androidx.compose.runtime.MutableState

class TextStateSetter5(private val textState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        textState.value = value
    }
}
