/*
 * Binds one dashboard product Value to an item view, acting as a four-argument function of
 * position, item, list and view, where only item and view are read. It finds the child views by
 * id, hands the discount badge to the fragment, applies theme colors, picks the heart icon from
 * login state and the stored wishlist, then fills image, name, rating, prices and stock text. The
 * name and stock text are written by a SetTextAction passed to AppUtils.translate, not assigned
 * directly. Finally it attaches click listeners to the heart and to the whole card.
 */
package dashboard

import actions.ProductClickAction
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import app.cdm.netapp.android.R
import app.cdm.netapp.android.network.ApiData
import app.cdm.netapp.android.network.models.asyncDashboard.Value
import extensions.setImageUrl
import extensions.setVisibleIf
import extensions.strike
import extensions.toDisplayText
import extensions.toFloatValue
import utils.NetworkUtils
import theme.ThemeColors
import utils.AppUtils

class ProductItemBinder(private val fragment: DashboardFragment) :
    Function4<Int, Value, List<Value>, View, Unit> {

    override fun invoke(position: Int, item: Value, list: List<Value>, view: View) {
        val productImage = view.findViewById<ImageView>(R.id.iv_product)
        val title = view.findViewById<TextView>(R.id.tv_product_title)
        val ratingBar = view.findViewById<RatingBar>(R.id.rb_product)
        val ratingBarCount = view.findViewById<TextView>(R.id.tv_review_count)
        val oldPrice = view.findViewById<TextView>(R.id.tv_old_price)
        val price = view.findViewById<TextView>(R.id.tv_new_price)
        val quantity = view.findViewById<TextView>(R.id.tv_quantity)
        val layout = view.findViewById<RelativeLayout>(R.id.rl_product)
        val heart = view.findViewById<ImageView>(R.id.iv_heart)
        val discountBadge = view.findViewById<RelativeLayout>(R.id.cv_product_percentage)
        val discountPercentageText = view.findViewById<TextView>(R.id.tv_discount_percent)
        val discountPercentageImage = view.findViewById<ImageView>(R.id.iv_discount_percentage)
        // Badge visibility and percentage text are left to the fragment, so this binder never sets
        // them itself.
        fragment.updateDiscountBadge(
            item,
            discountBadge,
            discountPercentageText,
            discountPercentageImage
        )

        // Colors are set on every bind so that a reused view always picks up the current theme.
        layout.setBackgroundColor(ThemeColors.cardBackground().toArgb())
        title.setTextColor(ThemeColors.textPrimary().toArgb())
        ratingBarCount.setTextColor(ThemeColors.secondaryTextColor().toArgb())
        oldPrice.setTextColor(ThemeColors.secondaryTextColor().toArgb())
        price.setTextColor(ThemeColors.textPrimary().toArgb())
        if (NetworkUtils.isWishlistEnabled) {
            heart.visibility = View.VISIBLE
        } else {
            heart.visibility = View.GONE
        }

        // Login state is read from shared preferences on each bind; a missing key counts as logged
        // out.
        val prefs = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isLoggedIn = prefs.getBoolean("isLoggedIn", false)

        // Logged-out users always see the empty heart, whatever the wishlist holds.
        if (!isLoggedIn) {
            heart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
        } else {
            // Wishlist entries are compared as strings, so the numeric item id is converted with
            // toString before the lookup.
            val wishlistIds = ApiData.instance!!.getWishListModels(fragment.requireContext())
            if (wishlistIds.contains(item.id.toString())) {
                heart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart_red))
            } else {
                heart.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_heart))
            }
        }

        // A new listener is created per bind, so taps act on the item currently shown in this
        // view.
        heart.setOnClickListener(
            FavoriteClickListener(
                fragment,
                item,
                heart
            )
        )

        // Only the first image is loaded; with no images the image view is left as it was.
        if (!item.images.isNullOrEmpty()) {
            val src = item.images?.get(0)?.src
            productImage.setImageUrl(src)
        }
        AppUtils.translate(item.name.toDisplayText(), SetTextAction(title))

        // The review count is shown in parentheses, for example 12 becomes "(12)"; both rating
        // views follow the fragment's showRating flag.
        ratingBar.rating = item.average_rating.toFloatValue()
        ratingBarCount.text = "(${item.rating_count})"
        ratingBar.setVisibleIf(fragment.showRating)
        ratingBarCount.setVisibleIf(fragment.showRating)
        // first: regular price, second: current price
        val prices = NetworkUtils.getProductPrices(item, fragment.defaultData)
        val rawOldPrice = NetworkUtils.getProductPrices(item, fragment.defaultData).first
            .replace(
                Html.fromHtml(
                    fragment.defaultData.currency_symbol.orEmpty(),
                    Html.FROM_HTML_MODE_COMPACT
                ).toString(), ""
            )
        val rawPrice = NetworkUtils.getProductPrices(item, fragment.defaultData).second
            .replace(
                Html.fromHtml(
                    fragment.defaultData.currency_symbol.orEmpty(),
                    Html.FROM_HTML_MODE_COMPACT
                ).toString(), ""
            )
        val oldPriceValue = rawOldPrice.toFloatOrNull() ?: 0f
        val priceValue = rawPrice.toFloatOrNull() ?: 0f
        val settingsData = ApiData.instance!!.getSettingsData(fragment.requireContext())
        val currencySymbol = Html.fromHtml(fragment.defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()

        // Formatting works on the price strings as NetworkUtils returned them, using the store
        // settings and the HTML-decoded currency symbol.
        val formattedOldPrice = NetworkUtils.formatPrice(prices.first, settingsData, currencySymbol)
        val formattedPrice = NetworkUtils.formatPrice(prices.second, settingsData, currencySymbol)

        // The struck-through regular price appears only for items on sale with a non-empty regular
        // price other than "0.0"; for example on_sale with "20.0" shows it, while "0.0" or on_sale
        // false hides it.
        if (prices.first.isNotEmpty() && item.on_sale && prices.first != "0.0") {
            oldPrice.visibility = View.VISIBLE
            oldPrice.strike(formattedOldPrice)
        } else oldPrice.visibility = View.GONE

        price.text = formattedPrice


        val lang = fragment.currentLanguage
        // The pair gives the stock label first and whether the item is in stock second.
        val stockInfo = NetworkUtils.getStockStatus(fragment.requireContext(), item, lang)
        val text = stockInfo.first
        val isInStock = stockInfo.second

        // With no stock label the quantity view keeps its previous text and color.
        if (!text.isNullOrEmpty()) {
            AppUtils.translate(text.orEmpty(), SetTextAction(quantity))

            // The color comes from the in-stock flag, not from the label text.
            if (isInStock) {
                quantity.setTextColor(fragment.requireContext().getColor(R.color.in_stock))
            } else {
                quantity.setTextColor(fragment.requireContext().getColor(R.color.out_of_stock))
            }
        }

        // Tapping anywhere on the card runs ProductClickAction for this item.
        layout.setOnClickListener(ProductClickAction(2, fragment, item))
    }
}
