/*
 * Loads one page of a product's reviews per call, and fails that page on any exception.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.cdm.netapp.android.network.models.reviews.ReviewDataItem
import app.repository.coroutines.ProductDetailsRepository

/**
 * Pages a product's reviews at url (the reviews endpoint), from page 1, loadSize a page.
 */
class ReviewsPagingSource(
    private val repository: ProductDetailsRepository,
    private val url: String,
    private val productId: Int
) : PagingSource<Int, ReviewDataItem>() {

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        val page = params.key ?: 1
        return try {
            val reviews = repository.getReviews(url, hashMapOf("product_id" to productId, "page" to page, "per_page" to params.loadSize))
            // With loadSize 20, a full page 2 of 20 reviews gives prev 1 and next 3, while 7
            // reviews mark the end with next null.
            LoadResult.Page(reviews, if (page > 1) page - 1 else null, if (reviews.size < params.loadSize) null else page + 1)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
