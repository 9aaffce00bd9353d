/*
 * Checks NetworkUtils' store formatting: prices shaped by store settings, regular and sale prices,
 * discount percentages, stock labels, and the orderby/order pair for each sort option. Each case
 * sets only the settings keys it tests. Keys it leaves out fall to the defaults, which the
 * null-settings price case shows.
 */
package utils

import androidx.test.core.app.ApplicationProvider
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import app.cdm.netapp.android.network.models.defaultData.DefaultData
import app.cdm.netapp.android.network.models.settings.SettingsData
import app.cdm.netapp.android.network.models.settings.SettingsDataItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {
    /**
     * Builds a SettingsData from key/value pairs, one SettingsDataItem each, in the given order.
     */
    private fun settings(vararg pairs: Pair<String, String>) =
        SettingsData().apply { pairs.forEach { add(SettingsDataItem(it.first, it.second)) } }

    @Test
    fun priceFollowsTheStoreCurrencyPositionSeparatorsAndDecimals() {
        val euro = settings(
            "woocommerce_currency_pos" to "right_space", "woocommerce_price_thousand_sep" to ".",
            "woocommerce_price_decimal_sep" to ",", "woocommerce_price_num_decimals" to "2"
        )
        // 1234567.5 with "." for thousands, "," for decimals and 2 decimals gives 1.234.567,50;
        // right_space puts the symbol after it with a space.
        assertEquals("1.234.567,50 €", NetworkUtils.formatPrice("1234567.5", euro, "€"))
        // With 0 decimals, 1234.5 becomes 1,235, so a half is not rounded to even; default
        // placement and separators put "$" first and "," between thousands.
        assertEquals("$1,235", NetworkUtils.formatPrice("1234.5", settings("woocommerce_price_num_decimals" to "0"), "$"))
        // With no settings: symbol on the left, two decimals, and the minus sign goes before the
        // symbol.
        assertEquals("-$5.00", NetworkUtils.formatPrice("-5", null, "$"))
        // right puts the symbol after the number with no space; decimals still default to 2.
        assertEquals("12.00$", NetworkUtils.formatPrice("12", settings("woocommerce_currency_pos" to "right"), "$"))
    }

    @Test
    fun salePriceComesWithTheOldPriceAndTheDiscountPercentage() {
        val value = Value(price = "64.00", regular_price = "80.00", sale_price = "64.00", on_sale = true)
        // An item on sale gives the pair as (regular price, sale price).
        assertEquals(Pair("80.00", "64.00"), NetworkUtils.getProductPrices(value, DefaultData()))
        // With no stored percentage, the discount comes from the prices: (80 − 64) / 80 = 20 %,
        // returned as "20" with no decimal part.
        assertEquals("20", NetworkUtils.getDiscountPrices(value, DefaultData()).first)
        // A stored ams_product_discount_percentage of 15.0 takes precedence over the computed 20
        // and is shown as "15".
        assertEquals("15", NetworkUtils.getDiscountPrices(value.copy(ams_product_discount_percentage = 15.0), DefaultData()).first)
    }

    @Test
    fun stockLabelFollowsTheStatusAndTheStockFormat() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val inStock = Value(stock_status = "instock", stock_quantity = 5)
        // An empty format shows the quantity in the label.
        assertEquals(Pair("5 in stock", true), NetworkUtils.getStockStatus(context, inStock, ""))
        // no_amount drops the count entirely.
        assertEquals(Pair("In stock", true), NetworkUtils.getStockStatus(context, inStock, "no_amount"))
        // With low_amount, a quantity of 5 is hidden while 2 is shown as "Only 2 left", so the
        // count appears only below some cut-off between those two.
        assertEquals(Pair("In stock", true), NetworkUtils.getStockStatus(context, inStock, "low_amount"))
        assertEquals(Pair("Only 2 left in stock", true), NetworkUtils.getStockStatus(context, inStock.copy(stock_quantity = 2), "low_amount"))
        // Only outofstock gives false here; onbackorder still gives true.
        assertEquals(Pair("Out of stock", false), NetworkUtils.getStockStatus(context, Value(stock_status = "outofstock"), ""))
        assertEquals(Pair("Available on backorder", true), NetworkUtils.getStockStatus(context, Value(stock_status = "onbackorder"), ""))
    }

    @Test
    fun eachSortOptionMapsToItsOrderbyAndOrderWithPopularityAsDefault() {
        assertEquals(Pair("price", "asc"), NetworkUtils.getSortParams("price"))
        assertEquals(Pair("price", "desc"), NetworkUtils.getSortParams("price-desc"))
        // Every other listed option sorts descending under its own name.
        listOf("date", "rating", "popularity", "menu_order").forEach {
            assertEquals(Pair(it, "desc"), NetworkUtils.getSortParams(it))
        }
        // Both null and an unrecognised option fall back to popularity, descending.
        assertEquals(Pair("popularity", "desc"), NetworkUtils.getSortParams(null))
        assertEquals(Pair("popularity", "desc"), NetworkUtils.getSortParams("unknown"))
    }
}
