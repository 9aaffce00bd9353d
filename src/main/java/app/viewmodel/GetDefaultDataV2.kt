/*
 * Fetches default data from url in the view model's scope and posts it to defaultDataResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun DefaultErrorViewModel.getDefaultDataV2(url: String) {
    viewModelScope.launch {
        defaultDataResult.value = repository.getDefaultDataV2(url)
    }
}
