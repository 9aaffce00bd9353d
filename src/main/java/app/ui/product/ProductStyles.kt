package app.ui.product

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import theme.ThemeColors
import utils.NetworkUtils

/** A store product as a card shows it; isFavorite reads the saved wishlist. */
class ProductCardItem(val product: Value, private val context: Context) : ItemId() {
    init { id = product.id.toString() }

    override fun getImageUrls() = product.images?.map { it.src }?.filter { it.isNotEmpty() }
    override fun isCropped() = true
    override fun isFavorite() = id in ApiData.getWishListModels(context)
    override fun isFavoritable() = true

    /** The quantity of its cart line (0 without one), where the stepper starts. */
    override fun getQuantity() = ApiData.getCartProducts(context).find { it.id == product.id && it.variationId.isEmpty() }?.quantity?.toIntOrNull() ?: 0
    override fun isHighlighted() = product.stock_status != "outofstock"
    override fun getDescription(): String? = product.name
}

/** The card's text styles. */
class CardTypography(val title: TextStyle, val caption: TextStyle, val body: TextStyle, val small: TextStyle, val label: TextStyle)

/** Colours, texts and callbacks of the product cards of one list (items are [ProductCardItem]s). */
class ProductStyles(private val context: Context, val listener: Listener?) {

    /** What the card's taps ask of its screen; done runs once the change is saved. */
    interface Listener {
        fun openItem(item: ItemId)
        fun addFavorite(id: String, done: () -> Unit)
        fun removeFavorite(id: String, done: () -> Unit)
        fun updateQuantity(item: ItemId, quantity: Int)
    }

    private fun product(item: ItemId) = (item as ProductCardItem).product

    fun cardBackground() = ThemeColors.cardBackground()
    fun borderColor() = ThemeColors.borderColor()
    fun imageBackground() = ThemeColors.surface()
    fun textColor() = ThemeColors.textPrimary()
    fun secondaryTextColor() = ThemeColors.secondaryTextColor()
    fun oldPriceColor() = ThemeColors.secondaryTextColor()
    fun priceColor() = ThemeColors.textPrimary()
    fun accentColor(): Color = ThemeColors.primaryColor

    fun typography() = CardTypography(
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium), TextStyle(fontSize = 11.sp),
        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold), TextStyle(fontSize = 11.sp), TextStyle(fontSize = 13.sp)
    )

    /** (star shown: the product has ratings, its rating count in brackets). */
    fun getRatingState(item: ItemId): Pair<Boolean, Any> =
        product(item).rating_count.let { Pair(it > 0, if (it > 0) "($it)" else "") }

    fun getRating(item: ItemId): Any = product(item).takeIf { it.rating_count > 0 }?.average_rating.orEmpty()

    /** (price, "") or, on sale below the regular price, (regular price, sale price), as the store formats them. */
    fun getPrices(item: ItemId): Pair<String, String> {
        val (regular, price) = NetworkUtils.getProductPrices(product(item), ApiData.getDefaultData(context))
        val onSale = (price.toDoubleOrNull() ?: 0.0) < (regular.toDoubleOrNull() ?: 0.0)
        return if (onSale) Pair(NetworkUtils.formatPrice(context, regular), NetworkUtils.formatPrice(context, price))
        else Pair(NetworkUtils.formatPrice(context, price.ifEmpty { regular }), "")
    }

    /** The stock line. */
    fun getBadgeText(item: ItemId) = getStatus(item).second

    /** (can be bought, stock line). */
    fun getStatus(item: ItemId): Pair<Boolean, String> =
        NetworkUtils.getStockStatus(context, product(item), "").let { Pair(it.second, it.first.orEmpty()) }

    /** (badge colour, text colour, "n%") of a discounted product; the text is empty without a discount. */
    fun getDiscount(item: ItemId): Triple<String, String, String> {
        val (percent, background, text) = NetworkUtils.getDiscountPrices(product(item), ApiData.getDefaultData(context))
        return Triple(background.ifEmpty { "#E53935" }, text.ifEmpty { "#FFFFFF" }, if (percent == "0") "" else "$percent%")
    }

    /**
     * The stepper shows where the store shows add to cart on lists, for a simple product with a price
     * and in stock; a variable product picks its variation on its own screen.
     */
    fun canAddToCart(item: ItemId) = ApiData.getDefaultData(context).theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1 &&
        product(item).let { it.type == "simple" && !it.price.isNullOrEmpty() && it.stock_status != "outofstock" }
}
