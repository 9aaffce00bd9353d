package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.customMenu.CustomMenuItem
import app.repository.coroutines.MenuRepository
import kotlinx.coroutines.launch

/**
 * The side menu's entries: the primary WordPress menu's, then the secondary one's (MenuRepository
 * fetches and caches them, or reads the cache offline).
 */
class MenuViewModel(val repository: MenuRepository) : ViewModel() {

    val menuItems = MutableLiveData<List<CustomMenuItem>>()
    /** Set when a menu could not be loaded. */
    val menuError = MutableLiveData<Resource.Error<*>>()

    /** Loads <menuUrl>/primary and <menuUrl>/secondary in the language langCode. */
    fun getMenuData(menuUrl: String, langCode: String) {
        viewModelScope.launch {
            val items = ArrayList<CustomMenuItem>()
            var error: Resource.Error<*>? = null
            for ((location, isPrimaryMenu) in listOf("primary" to true, "secondary" to false)) {
                when (val result = repository.getMenuData("${menuUrl.trimEnd('/')}/$location", langCode, isPrimaryMenu)) {
                    is Resource.Success -> items.addAll(result.value)
                    is Resource.Error -> error = result
                }
            }
            menuItems.value = items
            error?.let { menuError.value = it }
        }
    }
}
