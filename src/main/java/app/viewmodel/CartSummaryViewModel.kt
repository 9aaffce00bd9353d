package app.viewmodel

import android.content.Context

import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.cart.CouponModelElement
import app.cdm.netapp.android.network.models.shipping.Coupons

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import utils.NetworkUtils

class CartSummaryViewModel: ViewModel() {

    val couponList = MutableLiveData<List<Coupons>>()
    val appliedCouponList = MutableLiveData<ArrayList<CouponModelElement>>()
    val cartItems = MutableLiveData<ArrayList<CartProductItem>>()
    val cartEmpty = MutableLiveData<Boolean>()
    val couponApplied = MutableLiveData<Boolean>()
    /** The redeemed points' discount (RewardsFragment), an amount the cart takes off its total. */
    val redeemedDiscount = MutableLiveData<String>()
    /** The cart's own notice (a line went out of stock). */
    val stockMessage = MutableLiveData<String>()
    val cartTotal = MutableLiveData<Float>()
    val couponResult = MutableLiveData<Pair<Boolean, String>>()
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val discountAmount = MutableLiveData<Float>()
    /**
     * Plain list, not LiveData, so changes here notify no observer.
     */
    val appliedCoupons = ArrayList<CouponModelElement>()
    val cartCount = MutableLiveData<Int>()
    /** (tag of the screen that changed the cart, changed) */
    val cartUpdated = MutableLiveData<Pair<String, Boolean>>()
    /** (changed, tag of the screen that changed the wishlist) */
    val wishlistUpdated = MutableLiveData<Pair<Boolean, String>>()
    val refreshRelatedProducts = MutableLiveData<Boolean>()
    val refreshWishlist = MutableLiveData<Boolean>()

    fun setCurrentFragment(tag: String) {
        NetworkUtils.currentScreen = tag
    }

    /** Tells the other screens that the screen tagged tag changed the cart or the wishlist. */
    fun notifyUpdatedFrom(tag: String) {
        cartUpdated.value = Pair(tag, true)
        wishlistUpdated.value = Pair(true, tag)
    }

    fun notifyCouponApplied() {
        couponApplied.value = true
    }

    fun postCouponError(msg: String) {
        // Sets couponResult, not redeemedDiscount, so only couponResult observers see the text.
        couponResult.value = Pair(true, msg)
    }

    fun loadCartCount(context: Context) {
        // Creates the shared ApiData on first use so the cart can be read.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Counts units, not lines: quantities 1 and 3 give 4, and an empty cart gives 0.
        val count = ApiData.instance!!.getCartProducts(context).sumOf { it.quantity.toInt() }
        cartCount.value = count
    }
}
