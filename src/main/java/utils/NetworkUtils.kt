package utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.text.Html
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.notifications.NotificationHandler
import app.cdm.netapp.android.network.models.settings.SettingsData
import config.GlobalSettings
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

object NetworkUtils {
    var hasNotification = false
    var notificationHandler: NotificationHandler? = null
    var isFromMultiSite = false
    /** The class name of the screen in front (BaseFragment sets it). */
    var currentScreen = ""
    /** Routes the checkout: true when the order needs no payment step. */
    var isCartEmpty = false
    var isWishlistEnabled = true

    /** Stores the client credentials (and the merged app's name) for the API headers. */
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName: String) {
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", clientId)
            .putString("client_secret", clientSecret)
            .putString("MergeAppName", appName)
            .apply()
        GlobalSettings.clientId = clientId
        GlobalSettings.clientSecret = clientSecret
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * The saved sort option as (orderby, order) for the product queries: "price" ascending,
     * "price-desc" by price descending, date, rating, popularity and menu_order descending. None or
     * an unknown option gives the default, popularity.
     */
    fun getSortParams(sort: String?): Pair<String, String> = when (sort) {
        "price" -> Pair("price", "asc")
        "price-desc" -> Pair("price", "desc")
        "date", "rating", "popularity", "menu_order" -> Pair(sort, "desc")
        else -> Pair("popularity", "desc")
    }

    /** A product's (regular price, price charged) as the store sends them; empty when missing. */
    fun getProductPrices(value: Value, defaultData: DefaultData): Pair<String, String> =
        Pair(value.regular_price.orEmpty(), value.price.orEmpty())

    /**
     * A product's discount badge: (whole percentage, badge colour, text colour). The store's
     * percentage, else the one of the sale price below the regular price.
     */
    fun getDiscountPrices(value: Value, defaultData: DefaultData): Triple<String, String, String> {
        val settings = defaultData.theme?.app_settings?.product_settings
        val regular = value.regular_price?.toDoubleOrNull() ?: 0.0
        val current = value.price?.toDoubleOrNull() ?: regular
        val percent = value.ams_product_discount_percentage.takeIf { it > 0 }
            ?: if (regular > 0 && current < regular) (regular - current) * 100 / regular else 0.0
        return Triple(
            percent.roundToInt().toString(),
            settings?.discount_badge_bg_colour_object?.app_data?.colors?.firstOrNull()?.hex
                ?: settings?.discount_badge_bg_colour.orEmpty(),
            settings?.discount_badge_text_colour_object?.app_data?.colors?.firstOrNull()?.hex
                ?: settings?.discount_badge_text_colour.orEmpty()
        )
    }

    private fun setting(settings: SettingsData?, id: String): String? =
        settings?.firstOrNull { it.id == id }?.value?.toString()

    /** The number in a price text, ignoring the currency symbol and the thousand separator. */
    fun getPriceValue(price: String, settings: SettingsData?, currency: String): Double {
        val thousand = setting(settings, "woocommerce_price_thousand_sep") ?: ","
        val decimal = setting(settings, "woocommerce_price_decimal_sep") ?: "."
        var number = price.replace(currency, "").trim()
        if (thousand.isNotEmpty()) number = number.replace(thousand, "")
        return number.replace(decimal, ".").toDoubleOrNull() ?: 0.0
    }

    /**
     * A price as the store shows it: its decimals, separators and currency position (the
     * woocommerce_price_* and woocommerce_currency_pos settings). An empty price stays empty.
     */
    fun formatPrice(price: String, settings: SettingsData?, currency: String): String {
        if (price.isEmpty()) return price
        val decimals = setting(settings, "woocommerce_price_num_decimals")?.toIntOrNull() ?: 2
        val value = price.replace(currency, "").trim().toDoubleOrNull() ?: return price
        val amount = BigDecimal.valueOf(abs(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString()
        val whole = amount.substringBefore('.')
            .reversed().chunked(3).joinToString(setting(settings, "woocommerce_price_thousand_sep") ?: ",").reversed()
        val number = if (decimals > 0) whole + (setting(settings, "woocommerce_price_decimal_sep") ?: ".") + amount.substringAfter('.') else whole
        return (if (value < 0) "-" else "") + when (setting(settings, "woocommerce_currency_pos")) {
            "right" -> number + currency
            "left_space" -> "$currency $number"
            "right_space" -> "$number $currency"
            else -> currency + number
        }
    }

    /** formatPrice with the stored settings and currency. */
    fun formatPrice(context: Context, price: String): String = formatPrice(
        price, ApiData.getSettingsData(context),
        Html.fromHtml(ApiData.getDefaultData(context).currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()
    )

    /**
     * A product's stock line and whether it can be bought, as the store's stock format shows it:
     * "" always with the quantity, "low_amount" with it only at or below the store's low-stock
     * amount, "no_amount" never.
     */
    fun getStockStatus(context: Context, value: Value, stockFormat: String): Pair<String?, Boolean> {
        val quantity = value.stock_quantity
        return when (value.stock_status) {
            "outofstock" -> Pair("Out of stock", false)
            "onbackorder" -> Pair("Available on backorder", true)
            else -> Pair(
                when {
                    quantity == null || stockFormat == "no_amount" -> "In stock"
                    stockFormat != "low_amount" -> "$quantity in stock"
                    quantity <= (setting(ApiData.getSettingsData(context), "woocommerce_notify_low_stock_amount")
                        ?.toIntOrNull() ?: 2) -> "Only $quantity left in stock"
                    else -> "In stock"
                },
                true
            )
        }
    }

    /** A WordPress date (yyyy-MM-ddTHH:mm:ss) in the given pattern; null when it can't be read. */
    fun formatDate(date: String?, pattern: String): String? = try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date.orEmpty())
            ?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it) }
    } catch (e: Exception) {
        null
    }

    fun openUrl(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** Opens the mail app with a message to the support address. */
    fun generateEmail(context: Context, email: String, subject: String, appName: String) {
        openUrl(context, "mailto:$email?subject=" + Uri.encode("$subject - $appName"))
    }
}
