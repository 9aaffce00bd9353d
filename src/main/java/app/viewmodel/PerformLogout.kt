package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MyAppsViewModel.performLogout() {
    // Cancelled with the view model; the logout result is published through logoutResult on the
    // main thread.
    viewModelScope.launch {
        logoutResult.value = repository.performLogout()
    }
}
