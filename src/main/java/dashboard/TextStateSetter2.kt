/*
 * A single-string callback that writes each value into the MutableState, so composables reading
 * that state see the new text.
 */
package dashboard

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class TextStateSetter2(
    private val state: MutableState<String>
) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(it: String) {
        state.value = it
    }
}
