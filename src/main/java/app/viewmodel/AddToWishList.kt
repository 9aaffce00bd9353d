/*
 * Runs the add-to-wishlist call in the view model's scope, reports the outcome through isAdded,
 * and then posts the raw result to wishListAdded.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.cdm.netapp.android.network.response.ErrorBody
import api.Resource
import kotlinx.coroutines.launch

fun ProductListViewModel.addToWishList(url: String, addWishList: AddWishList, token: String, isAdded: (Boolean) -> Unit) {
    viewModelScope.launch {
        val wishListAddResult = repository.addToWishList(url, addWishList, token)
        if (wishListAddResult is Resource.Success) {
            isAdded.invoke(true)
        }
        // Handle the error case
        else if (wishListAddResult is Resource.Error) {
            val errBody: ErrorBody? = wishListAddResult.errorBody
            val status = errBody?.data?.status ?: 0
            // isAdded gets true for a 409 error status. A missing body or status becomes 0, so it
            // gets false.
            isAdded.invoke(status == 409)
        }
        wishListAdded.value = wishListAddResult
    }
}
