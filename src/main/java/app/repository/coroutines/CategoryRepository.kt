/*
 * Wraps each category call in BaseRepository's safeApiCall, so both return a Resource that the
 * category loaders store unchanged in their LiveData.
 */
package app.repository.coroutines

import app.cdm.netapp.android.base.AppDatabase
import app.cdm.netapp.android.network.ApiService
import base.BaseRepository
import network.NetworkMonitor

/**
 * The blog categories, cached in the local database for offline use.
 */
class CategoryRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val networkStatus: NetworkMonitor?
) : BaseRepository() {
    suspend fun getAllBlogCategories(url: String) = safeApiCall { allBlogCategoriesContinuation(this, url) }

    /**
     * Sends buildHeaders() without a token, so this call needs no signed-in user.
     */
    suspend fun getCustomPages(url: String) = safeApiCall { api.getCustomPages(url, buildHeaders()) }
}
