/*
 * Fetches settings from url and posts the result to settingsResult when the call completes.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun DefaultErrorViewModel.getSettings(url: String) {
    viewModelScope.launch {
        settingsResult.value = repository.getSettings(url)
    }
}
