package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cdm.netapp.android.network.models.productDetail.ProductDetailsImageModel

/**
 * The home activity's shared screen state: refresh signals, the gallery's images and the product
 * a review was written for.
 */
class DashboardViewModel : ViewModel() {
    /** Set true when the cart changed, so the screens redraw their cart counts and lists. */
    val cartUpdated = MutableLiveData<Boolean>()
    val refreshRecentProducts = MutableLiveData<Boolean>()
    val refreshAccount = MutableLiveData<Boolean>()
    val imageModel = MutableLiveData<ProductDetailsImageModel>()
    val productId = MutableLiveData<Int>()
    val reviewedProductId = MutableLiveData<Int>()

    /** After a sign-out: the account screens reload as a guest. */
    fun clearSession() {
        refreshAccount.value = true
    }
}
