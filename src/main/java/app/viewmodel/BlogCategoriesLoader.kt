package app.viewmodel

/**
 * Loads the blog categories at url into blogCategoriesLiveData.
 */
class BlogCategoriesLoader(private val viewModel: CategoryListViewModel, private val url: String) {
    suspend fun load() {
        viewModel.blogCategoriesLiveData.value = viewModel.repository.getAllBlogCategories(url)
    }
}
