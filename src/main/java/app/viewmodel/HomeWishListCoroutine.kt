/*
 * Adds a product to the wishlist through the home repository, with safeApiCall wrapping the call.
 * The outcome reaches onResult as a Boolean, and an error with status 409 counts as true. Any
 * other Resource state calls no callback.
 */
package app.viewmodel

import app.cdm.netapp.android.network.models.wishlist.AddWishList
import api.Resource
import app.repository.safeApiCall

class HomeWishListCoroutine(
    private val viewModel: HomeViewModel,
    private val url: String,
    private val wishListRequest: AddWishList,
    private val token: String,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun run() {
        val response = safeApiCall {
            viewModel.repository.addToWishList(token = token, url = url, wishListRequest)
        }

        when (response) {
            is Resource.Success -> onResult(true)
            is Resource.Error -> {
                // A 409 conflict status is reported as success
                if (response.errorBody?.data?.status == 409) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }
            else -> {}
        }
        // Set last and on every outcome, so observers get the raw response, which is still an
        // Error for 409.
        viewModel.wishListResult.value = response
    }
}
