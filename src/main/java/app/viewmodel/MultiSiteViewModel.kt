package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.coroutines.SplashRepository

/**
 * The store chooser's view model (the stores come with the default data).
 */
class MultiSiteViewModel(val repository: SplashRepository) : ViewModel()
