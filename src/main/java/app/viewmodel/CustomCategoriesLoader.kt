package app.viewmodel

/**
 * Loads a custom post type's terms at url into customPagesLiveData.
 */
class CustomCategoriesLoader(private val viewModel: CategoryListViewModel, private val url: String) {
    suspend fun load() {
        viewModel.customPagesLiveData.value = viewModel.repository.getCustomPages(url)
    }
}
