/*
 * Fetches the user profile with the given token and posts it to userProfileResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun WishlistViewModel.getUserProfile(url: String, token : String) {
    viewModelScope.launch {
        userProfileResult.value = repository.getUserProfile(url, token)
    }
}
