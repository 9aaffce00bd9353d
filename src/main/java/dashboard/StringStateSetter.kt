package dashboard

import androidx.compose.runtime.MutableState

/**
 * Stores each received string in the given state.
 */
internal class StringStateSetter(
    val stateSetter: MutableState<String>
) : (String) -> Unit {
    /**
     * Every call overwrites the previous value, with no comparison or filtering.
     */
    override fun invoke(p1: String) {
        stateSetter.value = p1
    }
}
