/*
 * Runs the remove-from-wishlist call in the view model's scope, reports the outcome through
 * isRemoved, and then posts the raw result to wishListResult.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.cdm.netapp.android.network.response.ErrorBody
import api.Resource
import kotlinx.coroutines.launch

fun ProductListViewModel.removeFromWishList(url: String, addWishList: AddWishList, token: String, isRemoved: (Boolean) -> Unit) {
    viewModelScope.launch {
        val removeWishListResult = repository.removeFromWishList(url, addWishList, token)
        if (removeWishListResult is Resource.Success) {
            isRemoved.invoke(true)
        }
        // Handle the error case
        else if (removeWishListResult is Resource.Error) {
            val errBody: ErrorBody? = removeWishListResult.errorBody
            val status = errBody?.data?.status ?: 0
            // isRemoved gets true for a 409 error status. A missing body or status becomes 0, so
            // it gets false.
            isRemoved.invoke(status == 409)
        }
        wishListResult.value = removeWishListResult
    }
}
