package androidx.compose.foundation.interaction

import androidx.compose.foundation.interaction.FocusInteraction.Focus
import androidx.compose.foundation.interaction.FocusInteraction.Unfocus
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Represents whether the component this [InteractionSource] is observed on is currently focused or
 * not.
 *
 * @return [State] of [Boolean] that represents the current focused state of this component.
 * (`true` when focused, `false` otherwise)
 */
@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
    // The state starts false until the first interaction arrives.
    val isFocused = remember { mutableStateOf(false) }
    // Keyed on the source, so switching sources restarts collection with an empty list.
    LaunchedEffect(this) {
        // The component counts as focused while any Focus has not yet been cancelled by its own
        // Unfocus.
        val focusedInteractions = mutableListOf<Focus>()
        interactions.collect { interaction ->
            when (interaction) {
                is Focus -> focusedInteractions.add(interaction)
                is Unfocus -> focusedInteractions.remove(interaction.focus)
            }
            isFocused.value = focusedInteractions.isNotEmpty()
        }
    }
    return isFocused
}
