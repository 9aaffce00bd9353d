/*
 * Persists the app's data between launches in one private SharedPreferences file, with a save and
 * a read per key. save writes a String as it is and anything else as Gson JSON. read parses a
 * key's JSON back into the reified type and gives null when the key is missing or empty. Some
 * setters also push the value into process-wide config, and getDefaultData refreshes AppConfig on
 * every read. List entries such as the cart and recent products are updated read-modify-write: the
 * whole list is parsed, changed and written back.
 */
package app.cdm.netapp.android.network

import android.content.Context
import app.cdm.netapp.android.network.models.asyncDashboard.DashboardData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.cart.CartProductItem
import app.cdm.netapp.android.network.models.checkoutFields.MetaDataField
import app.cdm.netapp.android.network.models.countries.CountryDataItem
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.initData.InitData
import app.cdm.netapp.android.network.models.login.LoginData
import app.cdm.netapp.android.network.models.payments.PaymentMethodResponse
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.shipping.ShippingMethod
import app.cdm.netapp.android.network.models.userProfile.Billing
import app.cdm.netapp.android.network.models.userProfile.Shipping
import app.cdm.netapp.android.network.models.userProfile.UserProfileData
import app.pages.CategoryItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConfig
import config.GlobalSettings

/**
 * The app-data store: what the app keeps between launches, as JSON in the SharedPreferences file
 * CMS_SHARED_PREFERENCES (default data, settings, dashboard, login and profile, addresses,
 * countries, cart lines, wishlist, recent products, searches, sort). The companion is itself an
 * ApiData, so ApiData.x(...) and ApiData.instance!!.x(...) reach the same store.
 */
open class ApiData {

    companion object : ApiData() {
        /**
         * Starts out pointing at the companion itself. Because it is a var, reassigning it would
         * send instance callers to another ApiData while ApiData.x calls keep reaching the
         * companion.
         */
        var instance: ApiData? = this
    }

    /** The last opened product and its title, for the product screen. */
    private var selectedProduct: Pair<Value?, String?> = Pair(null, null)
    /**
     * These five fields are held in memory only, and no method here writes them to preferences.
     */
    var subCategoryList: List<CategoryItem>? = null
    var savedSearches: ArrayList<String>? = null
    var showPublishDate = 1
    var showAuthor = 1
    var shippingEnabled = true

    /**
     * Looks the file up on each call; within a process the platform returns the same cached
     * instance for the same name.
     */
    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * Strings are stored verbatim, so callers can pass JSON they already hold and have read parse
     * it later. A null value becomes the text null, which read turns back into null. apply()
     * updates memory at once and writes to disk in the background.
     */
    private fun save(context: Context, key: String, value: Any?) =
        prefs(context).edit().putString(key, if (value is String) value else Gson().toJson(value)).apply()

    /**
     * The reified TypeToken keeps generic arguments, so a stored list comes back as, for example,
     * a list of CountryDataItem rather than a list of maps. Text that is not valid JSON for the
     * type makes Gson throw.
     */
    private inline fun <reified T> read(context: Context, key: String): T? =
        prefs(context).getString(key, null)?.takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson<T>(it, object : TypeToken<T>() {}.type) }

    // Default data and settings

    fun saveDefaultData(context: Context, defaultData: DefaultData) {
        save(context, "default_data", defaultData)
        // Mirrors the new value into AppConfig, so in-memory readers see it without another read.
        AppConfig.defaultData = defaultData
    }

    /**
     * With nothing stored, a fresh DefaultData() is returned and put into AppConfig but is not
     * saved.
     */
    fun getDefaultData(context: Context): DefaultData =
        (read<DefaultData>(context, "default_data") ?: DefaultData()).also { AppConfig.defaultData = it }

    /** Loads the stored default data into AppConfig. */
    fun initialize(context: Context) {
        // Called only for its effect on AppConfig; the returned value is dropped.
        getDefaultData(context)
    }

    fun saveInitData(context: Context, initData: InitData) = save(context, "init_data", initData)

    fun saveSettingsData(context: Context, settings: SettingsData) = save(context, "settings_data", settings)

    fun getSettingsData(context: Context): SettingsData? = read(context, "settings_data")

    /**
     * Only the value 1 enables the interface. A null anywhere along the chain makes the comparison
     * false.
     */
    fun isWebViewInterfaceEnabled(defaultData: DefaultData): Boolean =
        defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == 1

    fun saveDashboardData(context: Context, dashboardData: DashboardData) = save(context, "dashboard_data", dashboardData)

    fun getDashboardData(context: Context): DashboardData? = read(context, "dashboard_data")

    // Login, profile and addresses

    fun saveLoginData(context: Context, loginJson: String) = save(context, "login_data", loginJson)

    /**
     * Parses the raw login JSON that saveLoginData stored as text, and returns null if none was
     * saved.
     */
    fun getLoginData(context: Context): LoginData? = read(context, "login_data")

    fun setAuthToken(context: Context, token: String) {
        save(context, "auth_token", token)
        // Besides the stored plain-text copy, the token is set in GlobalSettings for the running
        // process.
        GlobalSettings.authToken = token
    }

    fun saveAuthCookies(context: Context, cookiesJson: String) = save(context, "auth_cookies", cookiesJson)

    fun saveUserProfile(context: Context, profileJson: String) = save(context, "user_profile_data", profileJson)

    fun getUserProfile(context: Context): UserProfileData? = read(context, "user_profile_data")

    fun saveBilling(context: Context, billing: Billing) = save(context, "local_billing_data", billing)

    fun loadLocalBilling(context: Context): Billing? = read(context, "local_billing_data")

    fun saveShipping(context: Context, shipping: Shipping) = save(context, "local_shipping_data", shipping)

    fun loadLocalShipping(context: Context): Shipping? = read(context, "local_shipping_data")

    fun saveCountries(context: Context, countries: List<CountryDataItem>) = save(context, "countries", countries)

    /**
     * As with the other list getters here, a missing key gives a new empty list, never null.
     */
    fun getCountries(context: Context): ArrayList<CountryDataItem> = read(context, "countries") ?: ArrayList()

    fun saveShipToCountries(context: Context, countries: List<CountryDataItem>) =
        save(context, "ship_to_countries", countries)

    /** The customer's answers to the checkout fields (MetaDataField JSON); the definitions stay under checkout_fields_data. */
    fun saveCheckoutFields(context: Context, fieldsJson: String) = save(context, "checkout_meta_data", fieldsJson)

    fun getCheckoutFields(context: Context): List<MetaDataField> = read(context, "checkout_meta_data") ?: emptyList()

    /** The order note (order comments) typed on the checkout fields step, the order's customer_note. */
    fun saveOrderNote(context: Context, note: String) = prefs(context).edit().putString("order_note", note).apply()

    /**
     * Written raw with putString rather than through save, and read raw; a missing note comes back
     * as an empty string.
     */
    fun getOrderNote(context: Context): String = prefs(context).getString("order_note", null).orEmpty()

    fun saveShippingMethod(context: Context, method: ShippingMethod) = save(context, "shipping_method", method)

    fun getShippingMethod(context: Context): ShippingMethod? = read(context, "shipping_method")

    fun savePaymentMethod(context: Context, method: PaymentMethodResponse) = save(context, "payment_method", method)

    fun getPaymentMethod(context: Context): PaymentMethodResponse? = read(context, "payment_method")

    // Cart

    fun getCartProducts(context: Context): ArrayList<CartProductItem> = read(context, "cart_products") ?: ArrayList()

    /**
     * Appends without merging, so adding the same product twice leaves two lines rather than
     * raising one line's quantity.
     */
    fun addCartItem(context: Context, item: CartProductItem) =
        save(context, "cart_products", getCartProducts(context).apply { add(item) })

    /**
     * index is a position in the stored list. An index outside it makes removeAt throw before save
     * runs, so the stored cart is unchanged.
     */
    fun removeCartItem(index: Int, context: Context) =
        save(context, "cart_products", getCartProducts(context).apply { removeAt(index) })

    /** Sets the quantity of the line of this product (or, for a variation, of this variation). */
    fun updateCartItemQuantity(context: Context, productId: Int, quantity: String) =
        save(context, "cart_products", getCartProducts(context).onEach {
            // Matches either the product id or the variation id as text, and every matching line
            // is changed. Example: productId 42 updates a line with id 42 and also a line with
            // variationId "42". The list is written back even when nothing matched.
            if (it.id == productId || it.variationId == productId.toString()) it.quantity = quantity
        })

    // Wishlist, products, searches and sort

    fun saveWishlist(context: Context, productIds: List<String>?) = save(context, "wish_list", productIds ?: listOf<String>())

    /**
     * saveWishlist stores an empty list for null, so both a null save and a missing key read back
     * as an empty list.
     */
    fun getWishListModels(context: Context): ArrayList<String> = read(context, "wish_list") ?: ArrayList()

    /** Keeps the opened product for the product screen and puts it first in the recent products. */
    fun saveProduct(context: Context, product: Value, title: String) {
        // The selection lives only in memory, so after a process restart getProductDetails returns
        // (null, null) until a product is opened again.
        selectedProduct = Pair(product, title)
        // Drops any earlier entry with the same id before inserting at the front, so each product
        // appears once. Opening B in [A, B, C] gives [B, A, C]. The code puts no cap on the list's
        // length.
        save(context, "recently_viewed_products",
            getRecentProducts(context).apply { removeAll { it.id == product.id }; add(0, product) })
    }

    fun getProductDetails(): Pair<Value?, String?> = selectedProduct

    fun getRecentProducts(context: Context): ArrayList<Value> = read(context, "recently_viewed_products") ?: ArrayList()

    fun getCategoryChildList(context: Context): ArrayList<CategoryItem> = read(context, "category_child_list") ?: ArrayList()

    fun saveMorePages(context: Context, pages: List<Value>) = save(context, "more_pages", pages)

    fun getMorePages(context: Context): ArrayList<Value> = read(context, "more_pages") ?: ArrayList()

    /**
     * Each kind of search has its own key, and every save replaces that key's whole list.
     */
    fun saveSearchPosts(context: Context, searches: ArrayList<String>) = save(context, "postSearch", searches)

    fun saveSearchPages(context: Context, searches: ArrayList<String>) = save(context, "pageSearch", searches)

    fun saveSearchProducts(context: Context, searches: ArrayList<String>) = save(context, "productSearch", searches)

    fun saveSearchCustom(context: Context, searches: ArrayList<String>) = save(context, "customSearch", searches)

    fun saveSortOption(context: Context, sort: String) = save(context, "sort_option", sort)

    /**
     * Read with getString rather than read(), matching the raw text that save stores for a String;
     * returns null when no sort was saved.
     */
    fun getSortOption(context: Context): String? = prefs(context).getString("sort_option", null)
}
