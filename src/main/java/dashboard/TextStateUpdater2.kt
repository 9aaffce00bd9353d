/*
 * Writes each received string into the wrapped text state.
 */
package dashboard

import androidx.compose.runtime.MutableState

internal class TextStateUpdater2(
    private val textState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        textState.value = text
    }
}
