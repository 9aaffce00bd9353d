/*
 * A one-argument function object that writes each string it receives into the given Compose state.
 */
package dashboard

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SetStateFromString(private val state: MutableState<String>) : Lambda<Unit>(1), Function1<String, Unit> {
    override fun invoke(value: String) {
        state.value = value
    }
}
