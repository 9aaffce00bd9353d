package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.coroutines.ApiAndDatabaseRepository

/**
 * The search screen's view model (its history lives in ApiData).
 */
class SearchViewModel(val repository: ApiAndDatabaseRepository) : ViewModel()
