package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.Resource
import app.cdm.netapp.android.network.models.asyncDashboard.Attribute
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.reviews.ReviewData
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.cdm.netapp.android.network.models.variations.VariationsData
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import app.repository.coroutines.ProductDetailsRepository
import app.repository.coroutines.removeFromWishListContinuation
import app.repository.coroutines.userProfileContinuation
import app.repository.safeApiCall
import kotlinx.coroutines.flow.flow
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import paging.ReviewsPagingSource
import kotlinx.coroutines.launch
import viewmodel.DataType
import viewmodel.PaginationManager

/**
 * The product screen's data: the product, its variations, reviews, related products, points and
 * the wishlist calls. Every url is a full endpoint; auth values are "<token_type> <access_token>".
 */
class ProductDetailViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    var productData: Value? = null
    /** The shown product; set productData first. */
    val product: Value get() = productData!!
    /** The product's own id: its parent's while one of its variations is shown (reviews, wishlist). */
    val ownId: Int get() = product.parent_id?.takeIf { it != 0 } ?: product.id
    var productDetailsImages: String? = null
    var attributes: List<Attribute> = listOf()
    /** One map per variation: "ID" and each attribute name with the variation's option. */
    var selectedValues = ArrayList<HashMap<String, Any>>()
    /** "name: option" pairs joined by commas that preselect the attributes, when given. */
    var defaultSelection: String? = null

    // The related products list: url, page size ("limit") and who shows it.
    var url = ""
    var queryParams = hashMapOf<String, Int>()
    var defaultData: DefaultData? = null
    var listener: Any? = null

    val productDetailsResponse = MutableLiveData<Resource<Value>>()
    val variationsResponse = MutableLiveData<Resource<VariationsData>>()
    val relatedProductsResponse = MutableLiveData<Resource<ArrayList<Value>>>()
    val reviewsResponse = MutableLiveData<Resource<ReviewData>>()
    val rewardsResponse = MutableLiveData<Resource<RewardsData>>()
    val userProfileResponse = MutableLiveData<Resource<UserProfileData>>()
    val addToWishlistResponse = MutableLiveData<Resource<ArrayList<String>>>()
    val removeFromWishlistResponse = MutableLiveData<Resource<ArrayList<String>>>()

    /** The first page of the related products at url. */
    val flow
        get() = flow {
            val limit = queryParams["limit"] ?: 20
            when (val page = safeApiCall { repository.getRelatedProducts(url, hashMapOf("page" to 1, "per_page" to limit)) }) {
                is Resource.Error -> emit(PaginationManager.State.Error(1))
                is Resource.Success -> if (page.value.isEmpty()) {
                    emit(PaginationManager.State.NoData(DataType.NO_DATA, 1))
                } else {
                    emit(PaginationManager.State.Data(page.value, 1))
                    if (page.value.size < limit) emit(PaginationManager.State.NoData(DataType.LIMIT_EXCEEDED, 1))
                }
            }
        }

    fun getProductDetails(url: String) {
        viewModelScope.launch { ProductDetailsCoroutine(this@ProductDetailViewModel, url).run() }
    }

    fun getProductReviews(url: String, params: HashMap<String, Any>) {
        viewModelScope.launch { ProductReviewsCoroutine(this@ProductDetailViewModel, url, HashMap(params)).run() }
    }

    /** All of a product's reviews at url (the reviews endpoint), 10 a page. */
    fun reviewPages(url: String, productId: Int) =
        Pager(PagingConfig(pageSize = 10, initialLoadSize = 10)) { ReviewsPagingSource(repository, url, productId) }
            .flow.cachedIn(viewModelScope)

    fun getRelatedProducts(url: String) {
        viewModelScope.launch { relatedProductsResponse.value = safeApiCall { repository.getRelatedProducts(url) } }
    }

    fun getProductVariations(url: String) {
        viewModelScope.launch { variationsResponse.value = safeApiCall { repository.getVariations(url) } }
    }

    fun requestUserProfile(url: String, auth: String) {
        viewModelScope.launch { userProfileResponse.value = safeApiCall { repository.userProfileContinuation(url, auth) } }
    }

    fun requestPrSettings(url: String) {
        viewModelScope.launch { ProductPointsAndRewardsCoroutine(this@ProductDetailViewModel, url).run() }
    }

    /** callback gets true when the product is on the wishlist now (a 409 means it already was). */
    fun addWishlistItem(token: String, addWishList: AddWishList, endPoint: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = safeApiCall { repository.addToWishList(token, endPoint, addWishList) }
            callback(result is Resource.Success || (result as? Resource.Error)?.errorBody?.data?.status == 409)
            addToWishlistResponse.value = result
        }
    }

    fun removeFromWishlist(url: String, wishList: AddWishList, authHeader: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = safeApiCall { repository.removeFromWishListContinuation(authHeader, url, wishList) }
            callback(result is Resource.Success || (result as? Resource.Error)?.errorBody?.data?.status == 409)
            removeFromWishlistResponse.value = result
        }
    }

    /** Takes the product's attributes and its variations' options, then calls onReady. */
    fun setupVariations(product: Value, variations: VariationsData, onReady: () -> Unit) {
        attributes = product.attributes.orEmpty()
        selectedValues = variations.mapTo(ArrayList()) { variation ->
            hashMapOf<String, Any>("ID" to variation.id).apply {
                variation.attributes.orEmpty().forEach { put(it.name.orEmpty(), it.option.orEmpty()) }
            }
        }
        onReady()
    }

    /** The options of an attribute that some variation has (all its options before variations load). */
    fun availableOptions(attributeName: String): Collection<String> =
        if (selectedValues.isEmpty()) productData?.attributes?.firstOrNull { it.name == attributeName }?.options.orEmpty()
        else selectedValues.mapNotNull { it[attributeName] as? String }.toSet()

    /**
     * Whether every attribute has a chosen option, the names of those without one, and the chosen
     * (name, option) pairs.
     */
    fun checkVariations(context: Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        val missing = attributes.filter { it.defaultSelectedValue.isEmpty() }.joinToString { it.name.orEmpty() }
        val chosen = attributes.filter { it.defaultSelectedValue.isNotEmpty() }
            .mapTo(ArrayList()) { Pair(it.name.orEmpty(), it.defaultSelectedValue) }
        return Triple(missing.isEmpty(), missing, chosen)
    }
}
