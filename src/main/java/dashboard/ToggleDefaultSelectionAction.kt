/*
 * Flips the form's default-selection flag and mirrors the new value into Compose state, so the UI
 * redraws.
 */
package dashboard

import androidx.compose.runtime.MutableState

class ToggleDefaultSelectionAction(
    private val fragment: AddressFormFragment,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        fragment.radioDefaultSelection = !fragment.radioDefaultSelection
        state.value = fragment.radioDefaultSelection
    }
}
