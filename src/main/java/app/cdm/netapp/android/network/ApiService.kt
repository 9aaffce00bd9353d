/*
 * Declares the app's Retrofit endpoints as suspend functions, so each call runs inside a coroutine
 * and either returns the converted JSON body directly or throws. Nearly every method takes its
 * address through @Url, which replaces the base URL, so the endpoint table carried in DefaultData
 * must be loaded before those calls can be made. List answers decode into ArrayList types, or into
 * ArrayList subclasses such as DashboardData and CountryData. Request data reaches the server in
 * one of three ways: inside the url string, through @Query and @QueryMap entries, or as a @Body
 * written by the converter.
 */
package app.cdm.netapp.android.network

import app.cdm.netapp.android.network.models.shipping.ShippingMethod
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.authCookies.AuthCookiesData
import app.cdm.netapp.android.network.models.blogCategories.BlogCategories
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.cart.CouponModelElement
import app.cdm.netapp.android.network.models.cart.VerifyCartItems
import app.cdm.netapp.android.network.models.changePassword.ChangePasswordData
import app.cdm.netapp.android.network.models.checkoutFields.CheckoutFieldData
import app.cdm.netapp.android.network.models.countries.CountryData
import app.cdm.netapp.android.network.models.customApi.pages.CustomPageList
import app.cdm.netapp.android.network.models.customMenu.CustomMenu
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.filterSort.FilterResponse
import app.cdm.netapp.android.network.models.forgotPassword.ForgotPasswordData
import app.cdm.netapp.android.network.models.initData.InitData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.order.CreateOrderResponse
import app.cdm.netapp.android.network.models.order.GetOrderDetails
import app.cdm.netapp.android.network.models.pagesData.PagesData
import app.cdm.netapp.android.network.models.payments.PaymentMethodResponse
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponse
import app.cdm.netapp.android.network.models.postDetailResponse.PostDetailResponseItem
import app.cdm.netapp.android.network.models.productCategory.ProductCategoryResponse
import app.cdm.netapp.android.network.models.reviews.ReviewData
import app.cdm.netapp.android.network.models.reviews.ReviewDataItem
import app.cdm.netapp.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.cdm.netapp.android.network.models.rewards.RewardDiscountModel
import app.cdm.netapp.android.network.models.rewards.RewardsData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.cdm.netapp.android.network.models.variations.VariationsData
import app.cdm.netapp.android.network.models.wishlist.AddWishList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The app's API. Each url is the full endpoint (mostly DefaultData.api_version_info.<key>.apiUrl),
 * headers come from BaseRepository.buildHeaders; only fetchApps and logout take a fixed path on
 * the base URL. A non-2xx answer throws retrofit2.HttpException, which safeApiCall turns into
 * Resource.Error.
 */
interface ApiService {

    // User and auth

    @GET
    suspend fun getUserProfile(@Url url: String, @HeaderMap headers: HashMap<String, String>): UserProfileData

    /**
     * Answers the cookie set as AuthCookiesData; the url alone picks the customer, together with
     * the headers, since there are no other parameters.
     */
    @GET
    suspend fun getUserAuthCookies(@Url url: String, @HeaderMap headers: HashMap<String, String>): AuthCookiesData

    /**
     * Answers the same LoginData type as loginUser. The body map allows null values, and how they
     * are written is left to the JSON converter.
     */
    @POST
    suspend fun registerUser(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any?>
    ): LoginData

    /** body: email (or username) and password. */
    @POST
    suspend fun loginUser(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any?>
    ): LoginData

    /**
     * The body map allows null values, like registerUser; the answer is ForgotPasswordData.
     */
    @POST
    suspend fun forgotPassword(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any?>
    ): ForgotPasswordData

    /**
     * The body is HashMap<String, Any>, unlike registerUser, so Kotlin rejects null values at
     * compile time. It answers UserProfileData, the same type getUserProfile returns.
     */
    @POST
    suspend fun editUserProfile(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any>
    ): UserProfileData

    /**
     * Its body also forbids null values at compile time; only a message comes back in
     * ChangePasswordData.
     */
    @POST
    suspend fun changePassword(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any>
    ): ChangePasswordData

    /**
     * A POST with no body, so everything the server needs must be carried in the url or the
     * headers.
     */
    @POST
    suspend fun deleteUser(@Url url: String, @HeaderMap headers: HashMap<String, String>): UserProfileData

    /**
     * A relative path resolved against the Retrofit base URL, not the endpoint table. It declares
     * no result, so the caller learns only of success or a thrown exception.
     */
    @POST("logout")
    suspend fun logout(@HeaderMap headers: HashMap<String, String>)

    /**
     * Also a fixed relative path. The result is typed Any, so its shape is whatever the converter
     * builds, and callers must check it before use.
     */
    @POST("apps")
    suspend fun fetchApps(@HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any>): Any

    // Settings and dashboard

    @GET
    suspend fun getAllCountries(@Url url: String, @HeaderMap headers: HashMap<String, String>): CountryData

    /**
     * The caller must supply this url by other means, because the endpoint table that the other
     * calls read comes out of this DefaultData answer.
     */
    @GET
    suspend fun getDefaultData(@Url url: String, @HeaderMap headers: HashMap<String, String>): DefaultData

    @GET
    suspend fun getInitData(@Url url: String, @HeaderMap headers: HashMap<String, String>): InitData

    @GET
    suspend fun getAppSettings(@Url url: String, @HeaderMap headers: HashMap<String, String>): SettingsData

    /**
     * DashboardData is an ArrayList subclass, so the top-level JSON array decodes straight into
     * section items.
     */
    @GET
    suspend fun getAsyncDashboard(@Url url: String, @HeaderMap headers: HashMap<String, String>): DashboardData

    @GET
    suspend fun getMenuData(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Query("lang") langCode: String
    ): CustomMenu

    // Products and content

    @GET
    suspend fun getNewProducts(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): ArrayList<Value>

    @GET
    suspend fun getFilterList(@Url url: String, @HeaderMap headers: HashMap<String, String>): ArrayList<FilterResponse>

    /**
     * Each map entry becomes a query parameter, with its value turned into text. The single
     * product comes back as Value, the same model the home sections use.
     */
    @GET
    suspend fun getProductDetails(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): Value

    @GET
    suspend fun getProductReviews(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any?>
    ): ReviewData

    @GET
    suspend fun getProductVariations(@Url url: String, @HeaderMap headers: HashMap<String, String>): VariationsData

    /**
     * Answers a list of Value, like getNewProducts, built from params sent as query entries.
     */
    @GET
    suspend fun getRelatedPosts(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): ArrayList<Value>

    /**
     * Paging values go into params as query entries, and the answer is one PagesData object rather
     * than a list.
     */
    @GET
    suspend fun getPaginatedPages(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): PagesData

    @GET
    suspend fun getProductCategories(
        @Url url: String, @HeaderMap headers: HashMap<String, String>
    ): ArrayList<ProductCategoryResponse>

    @GET
    suspend fun getCustomPages(@Url url: String, @HeaderMap headers: HashMap<String, String>): CustomPageList

    /**
     * BlogCategories is an ArrayList subclass. Sub-categories arrive nested inside each item's
     * children, not as top-level elements.
     */
    @GET
    suspend fun getAllBlogCategories(@Url url: String, @HeaderMap headers: HashMap<String, String>): BlogCategories

    /**
     * Answers a single PostDetailResponseItem, whereas getPostDetails answers the whole
     * PostDetailResponse.
     */
    @GET
    suspend fun getCustomApiData(@Url url: String, @HeaderMap headers: HashMap<String, String>): PostDetailResponseItem

    @GET
    suspend fun getPostDetails(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): PostDetailResponse

    // Wishlist: both answer the customer's wishlist (product ids) after the change

    @POST
    suspend fun addToWishList(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: AddWishList
    ): ArrayList<String>

    /**
     * Takes the same AddWishList body as addToWishList; only the url differs.
     */
    @POST
    suspend fun removeFromWishList(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body data: AddWishList
    ): ArrayList<String>

    // Rewards

    @GET
    suspend fun getRewardsAndPoints(@Url url: String, @HeaderMap headers: HashMap<String, String>): RewardsData

    /**
     * The body is a typed EffectiveRewardsDiscountModel, and the JSON array answer decodes into
     * one RewardDiscountModel per element.
     */
    @POST
    suspend fun getEffectiveDiscount(
        @Url url: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body discountModel: EffectiveRewardsDiscountModel
    ): ArrayList<RewardDiscountModel>

    // Cart, checkout and orders

    @POST
    suspend fun verifyCartItems(
        @Body items: VerifyCartItems, @Url url: String, @HeaderMap headers: HashMap<String, String>
    ): ArrayList<CartProductItem>

    @GET
    suspend fun checkCoupon(@Url url: String, @HeaderMap headers: HashMap<String, String>): CouponModelElement

    @GET
    suspend fun getCheckoutFields(@Url url: String, @HeaderMap headers: HashMap<String, String>): CheckoutFieldData

    /**
     * The order is a free-form map body that forbids null values. It answers CreateOrderResponse,
     * the same type the order lookups return.
     */
    @POST
    suspend fun createOrder(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body body: HashMap<String, Any>
    ): CreateOrderResponse

    /**
     * An overload of the GET version below. Kotlin picks this one when the third argument is a
     * GetOrderDetails, which is sent as a POST body.
     */
    @POST
    suspend fun getOrderDetails(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @Body details: GetOrderDetails
    ): CreateOrderResponse

    /**
     * Kotlin picks this overload when the third argument is a HashMap, whose entries go out as
     * query parameters on a GET.
     */
    @GET
    suspend fun getOrderDetails(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): CreateOrderResponse

    /**
     * Address values ride in the url's query string, because this method takes no params map. The
     * answer is a JSON array of options.
     */
    @GET
    suspend fun getShippingMethods(@Url url: String, @HeaderMap headers: HashMap<String, String>): ArrayList<ShippingMethod>

    /** The customer's orders, newest first; params: page, per_page. */
    @GET
    suspend fun getOrders(
        @Url url: String, @HeaderMap headers: HashMap<String, String>, @QueryMap params: HashMap<String, Any>
    ): ArrayList<CreateOrderResponse>

    /**
     * Answers one PaymentMethodResponse per element of the JSON array.
     */
    @GET
    suspend fun getPaymentMethods(
        @Url url: String, @HeaderMap headers: HashMap<String, String>
    ): ArrayList<PaymentMethodResponse>

    // Reviews

    @POST
    suspend fun submitReview(
        @Url url: String, @Body body: HashMap<String, Any>, @HeaderMap headers: HashMap<String, String>
    ): ReviewDataItem
}
